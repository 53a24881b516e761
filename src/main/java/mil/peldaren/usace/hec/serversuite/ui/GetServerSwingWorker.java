/*
 * Fetches the server list of one authentication source off the event thread, then writes each
 * returned server's URL into the label registered under that server's name. The label map comes
 * from the caller and is only read here; the worker changes the labels' text, icon and opacity.
 * done runs on the event thread after the lookup finishes or is cancelled.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import hec.serversuite.data.CwmsAuthenticationSource;
import hec.serversuite.data.LocalAuthenticationSource;
import hec.serversuite.data.ServerInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

class GetServerSwingWorker extends SwingWorker<Set<ServerInfo>, Object> {

    private static final String NOT_FOUND = "Not Found";
    private final CwmsAuthenticationSource _serverInfo;
    private final Map<String, JLabel> _labelMap;

    GetServerSwingWorker(CwmsAuthenticationSource serverInfo, Map<String, JLabel> labelMap) {
        _serverInfo = serverInfo;
        _labelMap = labelMap;
    }

    @Override
    protected void done() {
        try {
            // Every label is first reset to "Not Found" with no icon, clearing any loading icon,
            // so servers missing from the result, a cancelled run and a failed lookup all leave
            // that text.
            setLabels(NOT_FOUND, null);

            // get on a cancelled worker throws CancellationException, which the catch below does
            // not handle, so it is only called when the worker was not cancelled.
            if (!isCancelled()) {
                Set<ServerInfo> servers = get();
                if (servers != null) {
                    servers.forEach(s -> setServerLabel(s.getServerName(), s.getUrl()));
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            Logger.getLogger(ServerInfoPanel.class.getName()).log(Level.FINE, "Server Info Panel swing worker interrupted.", e);
            // Restores the interrupt flag that catching InterruptedException cleared.
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
        }
    }

    @Override
    protected Set<ServerInfo> doInBackground() {
        return getServers(_serverInfo);
    }

    private void setLabels(String text, ImageIcon icon) {
        _labelMap.forEach((serverName, jLabel) -> {
            jLabel.setText(text);
            jLabel.setIcon(icon);
            jLabel.setOpaque(true);
        });
    }

    private Set<ServerInfo> getServers(CwmsAuthenticationSource serverInfo) {
        // the local source has no remote servers to look up
        if (serverInfo.equals(LocalAuthenticationSource.getInstance()))
            return null;

        return serverInfo.lookupServers();
    }

    /**
     * Server names with no label in the map are skipped.
     */
    private void setServerLabel(String serverName, String url) {
        JLabel jLabel = _labelMap.get(serverName);
        if (jLabel != null) {
            jLabel.setText(url);
        }
    }
}

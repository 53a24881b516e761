package mil.peldaren.usace.hec.serversuite.ui;

import hec.serversuite.data.CwmsAuthenticationSource;
import hec.serversuite.data.LocalAuthenticationSource;
import hec.serversuite.data.ServerInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.BiConsumer;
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
            setLabels(NOT_FOUND, null);

            if (!isCancelled()) {
                Set<ServerInfo> serverMap = get();
                if (serverMap != null) {
                    serverMap.forEach(s -> setServerLabel(s.getServerName(), s.getUrl()));
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            Logger.getLogger(ServerInfoPanel.class.getName()).log(Level.FINE, "Server Info Panel swing worker interrupted.", e);
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
        }
    }

    @Override
    protected Set<ServerInfo> doInBackground() {
        return getServerMap(_serverInfo);
    }

    private void setLabels(String text, ImageIcon icon) {
        BiConsumer<String, JLabel> action = (string, jLabel) -> {
            jLabel.setText(text);
            jLabel.setIcon(icon);
            jLabel.setOpaque(true);
        };
        _labelMap.forEach(action);
    }

    private Set<ServerInfo> getServerMap(CwmsAuthenticationSource serverInfo) {
        // the local source has no remote servers to look up
        if (serverInfo.equals(LocalAuthenticationSource.getInstance()))
            return null;

        return serverInfo.lookupServers();
    }

    private void setServerLabel(String serverName, String label) {
        JLabel jLabel = _labelMap.get(serverName);
        if (jLabel != null) {
            jLabel.setText(label);
        }
    }
}

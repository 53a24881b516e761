/*
 * Panel for choosing a login server and seeing the remote service URLs that the chosen
 * authentication source reports. Selecting a combo entry cancels any running GetServerSwingWorker,
 * shows a loading icon on the four URL labels and starts a new worker, which fills those labels
 * through the shared _labelMap. Entries come from preference servers at construction and are
 * replaced through fillForm, which the setup dialog's result feeds, while initServerCombo rebuilds
 * the combo and keeps its selection. The current-login line reflects ServerSuiteUtil's active
 * source, and hiding the panel cancels the pending lookup.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import hec.serversuite.RemoteServerEnum;
import hec.serversuite.ServerSuiteUtil;
import hec.serversuite.data.CwmsAuthenticationSource;
import hec.serversuite.data.CwmsLoginUtil;
import hec.serversuite.data.LocalAuthenticationSource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.IntStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import mil.peldaren.usace.hec.rmi.csinterface.DSSManager;
import mil.peldaren.usace.hec.rmi.csinterface.RmiFileManager;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;

public final class ServerInfoPanel extends RmaJPanel {
    ///////////////////////////////////////////////////////////////////////
    // Data Members

    private static final String NOT_FOUND = "Not Found";

    private final JLabel _jLabelServer = new JLabel("Server:");
    private final JComboBox<CwmsAuthenticationSource> _jComboBoxServer = new JComboBox<>();
    private final JButton _jButtonLoginSetup = new JButton("Login Server Setup ...");

    /**
     * URL labels written by the worker; each is also registered in _labelMap under a remote server
     * name.
     */
    private final JLabel _dssFileManagerUrlLabel = new JLabel("");
    private final JLabel _fileManagerUrlLabel = new JLabel("");
    private final JLabel _loginManagerUrlLabel = new JLabel("");
    private final JLabel _schedulerUrlLabel = new JLabel("");

    /**
     * Entries behind the combo box, in display order; also handed to the setup dialog as its
     * starting list.
     */
    private final List<CwmsAuthenticationSource> _serverInfoList = new ArrayList<>();
    /**
     * Shows the active login source's URL, or "Local" when no active source is set.
     */
    private final JLabel _currentUrlLabel = new JLabel("");
    private final JPanel _serverUrlPanel = new JPanel(new GridBagLayout());
    private final JButton _serverPropsBtn = new JButton("Properties");

    /**
     * Remote server name to URL label; shared with each worker, which looks labels up by the
     * server names a lookup returns.
     */
    private final Map<String, JLabel> _labelMap = new HashMap<>();

    ///////////////////////////////////////////////////////////////////////
    // Constructors

    private GetServerSwingWorker _worker;

    public ServerInfoPanel() {
        // Components and combo items are set up before any listener exists, so adding the first
        // item, which makes the combo select it, starts no lookup; the URL labels stay empty until
        // the user picks an entry.
        initComponents();
        addListeners();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        // Server Label
        _jLabelServer.setDisplayedMnemonic('S');
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_jLabelServer, gbc);
        _jLabelServer.setLabelFor(_jComboBoxServer);

        // Server Combo Box
        _jComboBoxServer.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = RmaInsets.insets(2, 2, 0, 2);
        // weightx 1.0 gives the combo all spare row width; the button after it ends the row with
        // REMAINDER.
        add(_jComboBoxServer, gbc);

        // _jButtonLoginSetup
        _jButtonLoginSetup.setMnemonic('L');
        _jButtonLoginSetup.setActionCommand("LoginSetup");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.insets = RmaInsets.insets(2, 2, 0, 2);
        add(_jButtonLoginSetup, gbc);

        // Server panel
        gbc.gridx = GridBagConstraints.RELATIVE;
        // Continues with the button's constraints; weighty 1.0 and BOTH let the URL panel take the
        // panel's spare height on a row of its own.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(_serverUrlPanel, gbc);

        // Login Manager URL
        JLabel label = new JLabel("Login Manager URL:", SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        // Each URL row pairs a right-aligned caption of width 1 with a value label whose REMAINDER
        // width ends the row.
        _serverUrlPanel.add(label, gbc);

        // Login Manager URL label
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(_loginManagerUrlLabel, gbc);
        // The worker matches ServerInfo.getServerName against these keys; a returned name that
        // differs leaves this label at "Not Found".
        _labelMap.put(RemoteServerEnum.LOGIN_SERVER.getRemoteName(), _loginManagerUrlLabel);

        // FileManagerUrl
        label = new JLabel("File Manager URL:", SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(label, gbc);

        // FileManagerUrl label
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(_fileManagerUrlLabel, gbc);
        _labelMap.put(RemoteServerEnum.FILE_MANAGER.getRemoteName(), _fileManagerUrlLabel);

        // DssFileManagerUrl
        label = new JLabel("Dss File Manager URL:", SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(label, gbc);

        // DssFileManagerUrl label
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(_dssFileManagerUrlLabel, gbc);
        _labelMap.put(RemoteServerEnum.DSS_FILE_MANAGER.getRemoteName(), _dssFileManagerUrlLabel);

        // SchedulerUrl
        label = new JLabel("Scheduler URL:", SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        // The scheduler and current-login captions carry weighty 1.0, so those rows share the URL
        // panel's extra height.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(label, gbc);

        // SchedulerUrl label
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(_schedulerUrlLabel, gbc);
        _labelMap.put(RemoteServerEnum.RMI_SCHEDULER.getRemoteName(), _schedulerUrlLabel);

        // separator
        JSeparator sep = new JSeparator();
        // Reuses the scheduler value's constraints; resetting weighty to 0 keeps the separator row
        // from taking extra height.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(sep, gbc);

        // CurrentUrl
        label = new JLabel("Current Login URL:", SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(label, gbc);

        // Current label
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(_currentUrlLabel, gbc);

        // Properties button
        gbc.gridx = GridBagConstraints.RELATIVE;
        // Reuses the current-login value's constraints; fill NONE keeps the button at its natural
        // width.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _serverUrlPanel.add(_serverPropsBtn, gbc);

        // Display server setup list if it exists
        _serverInfoList.addAll(CwmsLoginUtil.buildPreferenceServers());
        for (CwmsAuthenticationSource serverInfo : _serverInfoList) {
            _jComboBoxServer.addItem(serverInfo);
        }
    }

    private void addListeners() {
        // _jComboBoxServer
        _jComboBoxServer.addItemListener(
                event -> {
                    // Only SELECTED is handled; the DESELECTED event that comes with each switch
                    // would otherwise start a second lookup.
                    if (event.getStateChange() == ItemEvent.SELECTED) {
                        if (_worker != null) {
                            // Cancels the previous lookup so that its done step skips reading the
                            // result and does not write that source's URLs.
                            _worker.cancel(true);
                        }
                        setModified(true);
                        CwmsAuthenticationSource serverInfo = (CwmsAuthenticationSource) event.getItem();

                        // Loading labels go up before execute, so they show until the worker's
                        // done step replaces them.
                        setLoadingLabels();
                        _worker = new GetServerSwingWorker(serverInfo, _labelMap);
                        _worker.execute();
                    }
                });

        // _jButtonLoginSetup
        _jButtonLoginSetup.addActionListener(this::actionPerformedSetup);

        // _serverPropsBtn
        _serverPropsBtn.addActionListener(e -> serverPropertiesAction());
        // A null active source and the local singleton both disable Properties; null shows
        // "Local", any other source shows its server URL. fillForm repeats this check on each
        // refresh.
        CwmsAuthenticationSource activeServer = ServerSuiteUtil.getCwmsAuthenticationSource();
        if (activeServer == null) {
            _currentUrlLabel.setText("Local");
            _serverPropsBtn.setEnabled(false);
        } else {
            _serverPropsBtn.setEnabled(!activeServer.equals(LocalAuthenticationSource.getInstance()));
            _currentUrlLabel.setText(activeServer.getServerInfo().getUrl());
        }
    }

    private void setLoadingLabels() {
        String text = "loading";
        ImageIcon loading = RmaImage.getImageIcon("Images/loading.gif");

        setLabel(_dssFileManagerUrlLabel, text, loading);
        setLabel(_fileManagerUrlLabel, text, loading);
        setLabel(_loginManagerUrlLabel, text, loading);
        setLabel(_schedulerUrlLabel, text, loading);
    }

    private void setLabel(JLabel label, String text, ImageIcon icon) {
        // Opaque makes the label paint its own background behind the icon and text.
        label.setOpaque(true);
        label.setIcon(icon);
        label.setText(text);
    }

    @Override
    public void setVisible(boolean bVis) {
        super.setVisible(bVis);
        // Hiding cancels a running lookup; showing again does not restart it, so the labels keep
        // their last text until a new selection.
        if (!bVis && _worker != null) {
            _worker.cancel(true);
        }
    }

    /**
     * Passes the file manager and DSS manager currently held by ServerSuiteUtil, along with their
     * two display names.
     */
    private void serverPropertiesAction() {
        final String[] names = {
                "FileManager", "DssFileManager"
        };

        final RmiFileManager fm = ServerSuiteUtil.getFileManager();
        final DSSManager dssFm = ServerSuiteUtil.getDssManager();

        // The properties dialog needs a JDialog owner, so nothing opens when the panel sits in a
        // frame or has no window.
        Window w = SwingUtilities.windowForComponent(this);
        if (w instanceof JDialog) {
            ServerPropertiesDlg dlg = new ServerPropertiesDlg((JDialog) w, names, fm, dssFm);
            dlg.setVisible(true);
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // Public Methods

    public void setServerUrlPanelVisible(boolean visible) {
        // Hides the whole URL block, including the current-login line and the Properties button.
        _serverUrlPanel.setVisible(visible);
    }

    public void setServerLabelVisible(boolean visible) {
        _jLabelServer.setVisible(visible);
    }

    /**
     * Brings up the dialog for setting up the login servers.
     */
    private void actionPerformedSetup(ActionEvent event) {
        Window window = SwingUtilities.windowForComponent(this);
        CwmsLoginSetupDialog loginSetup = new CwmsLoginSetupDialog(window, _serverInfoList);
        loginSetup.setVisible(true);
        List<CwmsAuthenticationSource> authenticationSources = loginSetup.getAuthenticationSources();
        // CwmsLoginUtil receives the list before fillForm can insert the local source at its
        // front, so it sees only what the dialog returned.
        CwmsLoginUtil.setLastLoginServerUrls(authenticationSources);
        fillForm(authenticationSources);

        CwmsAuthenticationSource selectedDataSource = loginSetup.getSelectedDataSource();
        // A null selection leaves the combo on the entry that initServerCombo restored.
        if (selectedDataSource != null) {
            setSelectedServer(selectedDataSource);
        }
    }

    public void fillForm(List<CwmsAuthenticationSource> serverInfoList) {
        // Forwarding and the modified flag are saved here and restored at the end, because
        // rebuilding the combo fires SELECTED events whose listener marks the panel modified; a
        // refill therefore leaves the flag as it was.
        final boolean bForward = forwardModifiedEvents();
        setFowardModifiedEvents(false);
        final boolean bModified = isModified();

        CwmsAuthenticationSource activeServer = ServerSuiteUtil.getCwmsAuthenticationSource();
        if (activeServer == null) {
            _currentUrlLabel.setText("Local");
            _serverPropsBtn.setEnabled(false);
        } else {
            _serverPropsBtn.setEnabled(!activeServer.equals(LocalAuthenticationSource.getInstance()));
            _currentUrlLabel.setText(activeServer.getServerInfo().getUrl());
        }

        CwmsAuthenticationSource localServerInfo = null;
        // if there is no serverInfo list then add nothing so just keeps
        // what you already have
        if (serverInfoList != null) {
            // Finds the local entry in the current list; if several entries match, the last one is
            // kept.
            for (CwmsAuthenticationSource sInfo : _serverInfoList) {
                if (sInfo.equals(LocalAuthenticationSource.getInstance()))
                    localServerInfo = sInfo;
            }
            boolean bLocalAdded = false;
            for (CwmsAuthenticationSource sInfo : serverInfoList) {
                if (sInfo.equals(LocalAuthenticationSource.getInstance())) {
                    bLocalAdded = true;
                    break;
                }
            }
            // Keeps the local entry first when the new list lacks one, by inserting into the
            // caller's list, which must therefore be mutable. Example: a current list [Local, A]
            // and a new list [B] give [Local, B].
            if (!bLocalAdded && localServerInfo != null)
                serverInfoList.add(0, localServerInfo);
            _serverInfoList.clear();
            _serverInfoList.addAll(serverInfoList);

            initServerCombo();
        }

        setModified(bModified);
        setFowardModifiedEvents(bForward);
    }

    private void initServerCombo() {
        // The selection is read before removeAllItems clears it. Re-adding items makes the combo
        // select the first one, and then setSelectedServer selects the saved entry; each SELECTED
        // event starts a lookup, with the later one cancelling the earlier.
        CwmsAuthenticationSource selInfo = getSelectedServer();
        _jComboBoxServer.removeAllItems();
        for (CwmsAuthenticationSource sInfo : _serverInfoList) {
            _jComboBoxServer.addItem(sInfo);
        }

        if (selInfo != null)
            setSelectedServer(selInfo);
    }

    public CwmsAuthenticationSource getSelectedServer() {
        return (CwmsAuthenticationSource) _jComboBoxServer.getSelectedItem();
    }

    /**
     * server must not be null. The local singleton is selected directly; any other source first
     * looks for an equal combo item, then for one that CwmsLoginUtil.matches accepts, and finally
     * falls back to the argument itself. findFirst keeps the lowest matching index even on the
     * parallel stream, because the range is ordered.
     */
    public void setSelectedServer(CwmsAuthenticationSource server) {
        CwmsAuthenticationSource source;
        if (server.equals(LocalAuthenticationSource.getInstance())) {
            source = LocalAuthenticationSource.getInstance();
        } else {
            Optional<CwmsAuthenticationSource> selectedSource = IntStream.range(0, _jComboBoxServer.getItemCount())
                    .mapToObj(_jComboBoxServer::getItemAt).filter(o -> Objects.equals(o, server)).findFirst();
            if (!selectedSource.isPresent()) {
                selectedSource = IntStream.range(0, _jComboBoxServer.getItemCount())
                        .parallel().mapToObj(_jComboBoxServer::getItemAt)
                        .filter(o->CwmsLoginUtil.matches(o, server)).findFirst();
            }
            source = selectedSource.orElse(server);
        }
        // Setting the model directly lets a source that is not among the items still become the
        // selection, which JComboBox.setSelectedItem would ignore on a non-editable combo.
        _jComboBoxServer.getModel().setSelectedItem(source);
    }

    public String getFileManagerUrl() {
        // Returns the label text, mapping the worker's "Not Found" to an empty string, so this
        // text must stay equal to GetServerSwingWorker's. While a lookup runs this returns
        // "loading", and before any lookup it returns an empty string.
        String strServer = _fileManagerUrlLabel.getText();
        if (strServer.equals(NOT_FOUND))
            strServer = "";
        return strServer;
    }

    public String getDssManagerUrl() {
        // Applies the same mapping to the DSS file manager label.
        String strServer = _dssFileManagerUrlLabel.getText();
        if (strServer.equals(NOT_FOUND))
            strServer = "";
        return strServer;
    }
}

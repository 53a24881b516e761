/*
 * Builds and runs the modal login dialog. The static factory fills the server panel with the saved
 * servers and, when asked, puts the local source first. It then sizes the dialog and centres it on
 * the owner. Login reads the source selected in that panel, collects a user name and password only
 * when that source supports them, passes them to the LoginHandler and closes the dialog. Cancel,
 * or closing the window, disposes the dialog without calling the handler.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import hec.serversuite.LoginHandler;
import hec.serversuite.data.CwmsAuthenticationSource;
import hec.serversuite.data.CwmsLoginUtil;
import hec.serversuite.data.LocalAuthenticationSource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPasswordField;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTextField;

final class CwmsLoginDialog extends JDialog {

    private final ServerInfoPanel _serverInfoPanel = new ServerInfoPanel();
    private final RmaJTextField _userNameField = new RmaJTextField();
    private final JPasswordField _passwordField = new JPasswordField();
    private final RmaJLabel _messageLabel = new RmaJLabel(" ");
    /**
     * Only login() calls this handler, so a cancelled dialog never reaches it.
     */
    private final LoginHandler _loginHandler;

    private CwmsLoginDialog(Window owner, LoginHandler loginHandler) {
        // APPLICATION_MODAL blocks input to every other window of the application while this
        // dialog is shown.
        super(owner, ModalityType.APPLICATION_MODAL);
        _loginHandler = loginHandler;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        initComponents();
    }

    static CwmsLoginDialog buildCwmsLoginDialog(Window owner, boolean useLocal, LoginHandler loginHandler) {
        CwmsLoginDialog retval = new CwmsLoginDialog(owner, loginHandler);
        // The local source is added at index 0 below, so this list must be modifiable.
        List<CwmsAuthenticationSource> servers = CwmsLoginUtil.buildPreferenceServers();
        if (useLocal) {
            // Putting the local source at index 0 makes it the first entry in the server chooser.
            servers.add(0, LocalAuthenticationSource.getInstance());
        }
        // The form is filled before pack() so that the preferred size covers the filled server
        // panel.
        retval._serverInfoPanel.fillForm(servers);
        retval.pack();
        retval.setLocationRelativeTo(owner);
        return retval;
    }

    private void initComponents() {
        RmaJPanel loginPanel = new RmaJPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = RmaInsets.INSETS5555;
        loginPanel.add(new RmaJLabel("User Name:"), gbc);
        gbc.gridy = 1;
        loginPanel.add(new RmaJLabel("Password:"), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        _userNameField.setColumns(30);
        loginPanel.add(_userNameField, gbc);
        gbc.gridy = 1;
        loginPanel.add(_passwordField, gbc);
        // Row 2 spans both columns and holds the message label. Its initial text of one space
        // gives it height at pack time, so a later message fits without resizing the dialog.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        loginPanel.add(_messageLabel, gbc);

        RmaJPanel buttonPanel = new RmaJPanel(new FlowLayout(FlowLayout.RIGHT));
        RmaJButton loginButton = new RmaJButton("Login");
        RmaJButton cancelButton = new RmaJButton("Cancel");
        loginButton.addActionListener(e -> login());
        cancelButton.addActionListener(e -> dispose());
        buttonPanel.add(loginButton);
        buttonPanel.add(cancelButton);

        add(_serverInfoPanel, BorderLayout.NORTH);
        add(loginPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * A null source is replaced by a NoopAuthenticationSource, so the panel always has a
     * selection. That placeholder cannot authenticate, so pressing Login shows "Please select a
     * login server."
     */
    void setSelectedServer(CwmsAuthenticationSource source) {
        _serverInfoPanel.setSelectedServer(source == null ? new NoopAuthenticationSource() : source);
    }

    /**
     * A source without user name and password support reaches the handler as (source, null, null).
     * Each refusal only sets the message and returns, which leaves the dialog open.
     */
    private void login() {
        CwmsAuthenticationSource source = _serverInfoPanel.getSelectedServer();
        if (!source.canAuthenticate()) {
            _messageLabel.setText("Please select a login server.");
            return;
        }
        String userName = null;
        char[] password = null;
        if (source.isUsernamePasswordSupported()) {
            // Trimming makes a name of only blanks count as empty and be refused. The password is
            // not trimmed.
            userName = _userNameField.getText().trim();
            if (userName.isEmpty()) {
                _messageLabel.setText("Please enter a user name.");
                return;
            }
            // getPassword returns a new char array, and the handler receives that array.
            password = _passwordField.getPassword();
        }
        _loginHandler.login(source, userName, password);
        // dispose runs only after the handler returns. If the handler throws, the dialog stays
        // open.
        dispose();
    }
}

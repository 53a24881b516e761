/*
 * Tests the login dialog through the same ServiceLoader path a host uses. Each handler call is
 * recorded in _logins for checking afterwards. Before each test one saved server is stored and the
 * active source is cleared; after each test every window is disposed. The tests cover a
 * preselected saved server below the local entry, a local login with no credentials, and the
 * refusal messages.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import static mil.peldaren.usace.hec.serversuite.ui.SwingFixture.*;
import static org.junit.Assert.*;

import hec.serversuite.LoginHandler;
import hec.serversuite.ServerSuiteUtil;
import hec.serversuite.data.CwmsLoginUtil;
import hec.serversuite.data.LocalAuthenticationSource;
import hec.serversuite.data.RmiAuthenticationSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CwmsLoginDialogTest {
    private final List<Object[]> _logins = new ArrayList<>();
    /**
     * Arguments are stored as one array per call. assertArrayEquals compares the nested char[]
     * password by content.
     */
    private final LoginHandler _handler = (server, userName, password) -> _logins.add(new Object[]{server, userName, password});
    private final RmiAuthenticationSource _server = new RmiAuthenticationSource("Server", "rmi://localhost:1");

    @Before
    public void saveServer() {
        // buildPreferenceServers reads this stored list when the dialog is built.
        CwmsLoginUtil.setLastLoginServerUrls(Collections.singletonList(_server));
        // The active source is static state, so it is cleared to keep one test's selection out of
        // the next.
        ServerSuiteUtil.setCwmsAuthenticationSource(null);
    }

    @After
    public void closeDialogs() throws Exception {
        disposeAll();
    }

    private static JComboBox<?> combo(CwmsLoginDialog dialog) {
        // Assumes the server chooser is the first JComboBox in depth-first order.
        return find(dialog, JComboBox.class).get(0);
    }

    @Test
    public void serviceOpensDialogAndSavedServerLogsIn() throws Exception {
        CwmsLoginDialog dialog = openLoginDialog(_server, true, _handler);
        onEdt(() -> {
            assertEquals("Test App", dialog.getTitle());
            assertSame(LocalAuthenticationSource.getInstance(), combo(dialog).getItemAt(0));
            assertEquals(_server, combo(dialog).getSelectedItem());
            // JPasswordField extends JTextField, so the password field is filtered out to reach
            // the user name field.
            find(dialog, JTextField.class).stream().filter(f -> !(f instanceof JPasswordField)).findFirst().get().setText("q0hecuser");
            find(dialog, JPasswordField.class).get(0).setText("secret");
            return null;
        });
        click(dialog, "Login");
        // click() only queues the press, so the test waits for the dialog to close.
        waitFor(() -> !dialog.isShowing());
        assertEquals(1, _logins.size());
        assertArrayEquals(new Object[]{_server, "q0hecuser", "secret".toCharArray()}, _logins.get(0));
    }

    @Test
    public void localLogsInWithoutUserNameOnFirstStart() throws Exception {
        // With no saved servers and no source, the test expects the local source to log in with a
        // null user name and a null password.
        CwmsLoginUtil.setLastLoginServerUrls(new ArrayList<>());
        CwmsLoginDialog dialog = openLoginDialog(null, true, _handler);
        click(dialog, "Login");
        waitFor(() -> !dialog.isShowing());
        assertArrayEquals(new Object[]{LocalAuthenticationSource.getInstance(), null, null}, _logins.get(0));
    }

    @Test
    public void noServerOrEmptyUserNameIsRefusedWithMessage() throws Exception {
        CwmsLoginDialog dialog = openLoginDialog(null, false, _handler);
        // With useLocal false and no source, the chooser holds the Noop placeholder, which cannot
        // authenticate.
        assertTrue(onEdt(() -> combo(dialog).getSelectedItem()) instanceof NoopAuthenticationSource);
        click(dialog, "Login");
        waitFor(() -> hasLabel(dialog, "Please select a login server"));

        onEdt(() -> {
            // Index 0 is now the saved server, since no local entry was added. It needs a user
            // name, and the field is still empty.
            combo(dialog).setSelectedIndex(0);
            return null;
        });
        click(dialog, "Login");
        waitFor(() -> hasLabel(dialog, "Please enter a user name"));
        assertTrue(dialog.isShowing());

        click(dialog, "Cancel");
        waitFor(() -> !dialog.isShowing());
        // Neither refusal nor Cancel reached the handler.
        assertTrue(_logins.isEmpty());
    }
}

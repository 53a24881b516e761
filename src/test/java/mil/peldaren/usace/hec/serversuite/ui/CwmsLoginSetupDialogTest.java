/*
 * Opens the setup dialog from the login dialog's "Login Server Setup ..." button, with servers A
 * and B saved. It checks that OK stores the edited list in preferences and in the login chooser
 * and selects the edited server. It also checks that a blank display name blocks OK while Cancel
 * changes nothing, and that the status line reports offline and online servers. The login handler
 * fails the test if it is ever called.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import static mil.peldaren.usace.hec.serversuite.ui.SwingFixture.*;
import static org.junit.Assert.*;

import hec.serversuite.ServerSuiteUtil;
import hec.serversuite.data.CwmsAuthenticationSource;
import hec.serversuite.data.CwmsLoginUtil;
import hec.serversuite.data.LocalAuthenticationSource;
import hec.serversuite.data.RmiAuthenticationSource;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

import rma.swing.RmaJTextField;

public class CwmsLoginSetupDialogTest {
    private final List<CwmsAuthenticationSource> _saved = Arrays.asList(
            new RmiAuthenticationSource("A", "rmi://localhost:1"), new RmiAuthenticationSource("B", "rmi://localhost:2"));
    private CwmsLoginDialog _loginDialog;

    @After
    public void closeDialogs() throws Exception {
        disposeAll();
    }

    private CwmsLoginSetupDialog openSetup() throws Exception {
        CwmsLoginUtil.setLastLoginServerUrls(_saved);
        ServerSuiteUtil.setCwmsAuthenticationSource(null);
        // No test here should log in, so any handler call fails the test.
        _loginDialog = openLoginDialog(null, true, (s, u, p) -> fail());
        click(_loginDialog, "Login Server Setup ...");
        // The button opens the modal setup dialog through invokeLater, so this polls until it is
        // showing.
        return showing(CwmsLoginSetupDialog.class);
    }

    private static void type(CwmsLoginSetupDialog dialog, String displayName, String lookup) throws Exception {
        onEdt(() -> {
            // Assumes index 0 is the display name field and index 1 the lookup field, in the
            // panel's depth-first order.
            List<RmaJTextField> fields = find(dialog, RmaJTextField.class);
            fields.get(0).setText(displayName);
            fields.get(1).setText(lookup);
            return null;
        });
    }

    @Test
    public void editedServersAreSavedAndSelected() throws Exception {
        CwmsLoginSetupDialog dialog = openSetup();
        // A is selected first, so Remove leaves [B]. Add then appends "New Server" at index 1 and
        // selects it.
        click(dialog, "Remove");
        click(dialog, "Add");
        waitFor(() -> "New Server".equals(find(dialog, RmaJTextField.class).get(0).getText()));
        type(dialog, "Stand-in", standInLookup());
        click(dialog, "OK");
        waitFor(() -> !dialog.isShowing());

        RmiAuthenticationSource added = new RmiAuthenticationSource("Stand-in", standInLookup());
        // Expects the preferences to hold B and then the added server, in list order.
        assertEquals(Arrays.asList(_saved.get(1), added), CwmsLoginUtil.buildPreferenceServers());
        JComboBox<?> combo = find(_loginDialog, JComboBox.class).get(0);
        onEdt(() -> {
            // 3 = the local entry plus the two saved servers.
            assertEquals(3, combo.getItemCount());
            assertSame(LocalAuthenticationSource.getInstance(), combo.getItemAt(0));
            assertEquals(added, combo.getSelectedItem());
            return null;
        });
    }

    @Test
    public void emptyDisplayNameKeepsDialogOpenAndCancelKeepsSavedServers() throws Exception {
        CwmsLoginSetupDialog dialog = openSetup();
        // A name of one space is expected to count as empty. The lookup here does not matter.
        type(dialog, " ", "rmi://localhost:3");
        click(dialog, "OK");
        waitFor(() -> hasLabel(dialog, "Please enter a display name"));
        assertTrue(dialog.isShowing());

        click(dialog, "Cancel");
        waitFor(() -> !dialog.isShowing());
        // After Cancel the saved list is unchanged and the chooser still holds local, A and B.
        assertEquals(_saved, CwmsLoginUtil.buildPreferenceServers());
        assertEquals(3, (int) onEdt(() -> find(_loginDialog, JComboBox.class).get(0).getItemCount()));
    }

    @Test
    public void statusReportsOfflineAndOnline() throws Exception {
        CwmsLoginSetupDialog dialog = openSetup();
        // Only the panel is edited; the status check reads the panel, not the stored list.
        type(dialog, "A", deadLookup());
        click(dialog, "Status");
        waitFor(() -> hasLabel(dialog, "OFFLINE: "));
        type(dialog, "A", standInLookup());
        click(dialog, "Status");
        waitFor(() -> hasLabel(dialog, "ONLINE: 2 servers bound"));
    }
}

package mil.peldaren.usace.hec.serversuite.ui;

import static mil.peldaren.usace.hec.serversuite.ui.SwingFixture.*;
import static org.junit.Assert.*;

import hec.serversuite.ServerSuiteUtil;
import hec.serversuite.data.CwmsLoginUtil;
import hec.serversuite.data.RmiAuthenticationSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerInfoPanelTest {
    private RmiAuthenticationSource _standIn;

    @Before
    public void noSavedServers() throws Exception {
        _standIn = new RmiAuthenticationSource("Stand-in", standInLookup());
        CwmsLoginUtil.setLastLoginServerUrls(new ArrayList<>());
        ServerSuiteUtil.setCwmsAuthenticationSource(null);
    }

    @After
    public void closeDialogs() throws Exception {
        disposeAll();
    }

    private static long notFoundLabels(ServerInfoPanel panel) {
        // Counts only labels whose text is exactly "Not Found".
        return find(panel, JLabel.class).stream().filter(l -> "Not Found".equals(l.getText())).count();
    }

    @Test
    public void showsStandInUrlsAndNotFoundWhereNothingListens() throws Exception {
        RmiAuthenticationSource dead = new RmiAuthenticationSource("Dead", deadLookup());
        ServerInfoPanel panel = onEdt(() -> {
            ServerInfoPanel retval = new ServerInfoPanel();
            // Arrays.asList gives a fixed-size list; the ArrayList copy can grow.
            retval.fillForm(new ArrayList<>(Arrays.asList(_standIn, dead)));
            return retval;
        });
        // The lookup finishes in the background, and until then the URL reads "loading" or is
        // empty.
        waitFor(() -> !panel.getFileManagerUrl().equals("loading") && !panel.getFileManagerUrl().isEmpty());
        onEdt(() -> {
            assertEquals(_standIn.getLookup() + "/FileManager", panel.getFileManagerUrl());
            assertEquals(_standIn.getLookup() + "/DssFileManager", panel.getDssManagerUrl());
            assertEquals(2, notFoundLabels(panel));
            assertTrue(hasLabel(panel, "Local"));
            panel.setSelectedServer(dead);
            return null;
        });
        waitFor(() -> notFoundLabels(panel) == 4);
        assertEquals("", onEdt(panel::getFileManagerUrl));
        assertEquals("", onEdt(panel::getDssManagerUrl));
        assertFalse(onEdt(() -> {
            panel.setVisible(false);
            return panel.isVisible();
        }));
    }

    @Test
    public void failedLookupLeavesEdtUninterrupted() throws Exception {
        assertFalse(onEdt(() -> {
            // Port 99999 is outside the TCP range 0 to 65535, so the lookup fails. run() executes
            // directly on the event thread. Thread.interrupted() then reports the thread's
            // interrupt flag and clears it.
            new GetServerSwingWorker(new RmiAuthenticationSource("Bad port", "rmi://localhost:99999"), new HashMap<>()).run();
            return Thread.interrupted();
        }));
    }

    @Test
    public void propertiesListBothStandInServers() throws Exception {
        ServerSuiteUtil.setCwmsAuthenticationSource(_standIn);
        CwmsLoginDialog loginDialog = openLoginDialog(_standIn, false, (s, u, p) -> fail());
        assertTrue(onEdt(() -> hasLabel(loginDialog, _standIn.getLookup())));

        click(loginDialog, "Properties");
        ServerPropertiesDlg dialog = showing(ServerPropertiesDlg.class);
        onEdt(() -> {
            JTabbedPane tabs = find(dialog, JTabbedPane.class).get(0);
            String[] names = {"FileManager", "DssFileManager"};
            List<JTable> tables = find(dialog, JTable.class);
            for (int i = 0; i < 2; i++) {
                assertEquals(names[i], tabs.getTitleAt(i));
                JTable table = tables.get(i);
                // Expects java.version to sort first, with the JVM's value, and row 1 to hold the
                // server's bound name as its value.
                assertEquals("java.version", table.getValueAt(0, 0));
                assertEquals(System.getProperty("java.version"), table.getValueAt(0, 1));
                assertEquals(names[i], table.getValueAt(1, 1));
            }
            return null;
        });
    }

    @Test
    public void propertiesSayNotConnectedWithoutManager() throws Exception {
        // Null managers take the "Not connected" branch in both tabs.
        ServerPropertiesDlg dialog = onEdt(() -> new ServerPropertiesDlg(null, new String[]{"FileManager", "DssFileManager"}, null, null));
        assertEquals(2, find(dialog, JLabel.class).stream().filter(l -> "Not connected".equals(l.getText())).count());
    }
}

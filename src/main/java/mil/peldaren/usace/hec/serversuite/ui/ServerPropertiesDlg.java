/*
 * Modal dialog with two tabs that list the server properties of a file manager and of a DSS
 * manager as sorted, read-only tables. names supplies the tab titles: index 0 for fm, index 1 for
 * dssFm, so it needs at least two entries. A null manager, or a call that throws, shows a "Not
 * connected" label in place of the table.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import mil.peldaren.usace.hec.rmi.csinterface.DSSManager;
import mil.peldaren.usace.hec.rmi.csinterface.RmiFileManager;

import rma.swing.RmaJButton;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;

final class ServerPropertiesDlg extends JDialog {

    ServerPropertiesDlg(JDialog owner, String[] names, RmiFileManager fm, DSSManager dssFm) {
        super(owner, "Server Properties", true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JTabbedPane tabs = new JTabbedPane();
        // The method reference defers the remote call until buildPropertiesTab runs it inside its
        // try. The call happens while the constructor runs, so building the dialog waits for both
        // servers.
        tabs.addTab(names[0], buildPropertiesTab(fm == null ? null : fm::getServerProperties));
        tabs.addTab(names[1], buildPropertiesTab(dssFm == null ? null : dssFm::getServerProperties));

        RmaJPanel buttonPanel = new RmaJPanel(new FlowLayout(FlowLayout.RIGHT));
        RmaJButton closeButton = new RmaJButton("Close");
        closeButton.addActionListener(e -> dispose());
        buttonPanel.add(closeButton);

        add(tabs, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private static JComponent buildPropertiesTab(Callable<Map<String, String>> serverProperties) {
        if (serverProperties == null) {
            return new RmaJLabel("Not connected");
        }
        try {
            DefaultTableModel model = new DefaultTableModel(new Object[]{"Property", "Value"}, 0);
            // TreeMap orders the rows by property name, which is why "java.version" can be
            // expected in row 0. A null map or a null key throws here, and the catch below turns
            // that into a label.
            new TreeMap<>(serverProperties.call()).forEach((property, value) -> model.addRow(new Object[]{property, value}));
            JTable table = new JTable(model);
            // Removing the default editor for Object keeps the cells from being edited.
            table.setDefaultEditor(Object.class, null);
            return new JScrollPane(table);
        } catch (Exception e) {
            // An exception without a message gives the plain "Not connected" text.
            return new RmaJLabel(e.getMessage() == null ? "Not connected" : "Not connected: " + e.getMessage());
        }
    }
}

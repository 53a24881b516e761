/*
 * Edits the list of RMI login servers. The list sits on the left, the editing panel in the centre,
 * and a status message with OK and Cancel at the bottom. Each selection change first writes the
 * panel's contents back into the list slot the panel was showing, then loads the newly selected
 * item. _editedIndex records which slot that is. OK checks display names and stores the list and
 * the selected item for the getters. Cancel leaves both getters returning null. A status request
 * from the setup panel checks the shown lookup and prints the result.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import hec.serversuite.data.CwmsAuthenticationSource;
import hec.serversuite.data.CwmsServersStatus;
import hec.serversuite.data.RmiAuthenticationSource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import rma.swing.RmaJButton;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;

final class CwmsLoginSetupDialog extends JDialog {

    private final DefaultListModel<RmiAuthenticationSource> _listModel = new DefaultListModel<>();
    private final JList<RmiAuthenticationSource> _serverList = new JList<>(_listModel);
    private final RmiLoginSetupPanel _setupPanel = new RmiLoginSetupPanel();
    private final RmaJLabel _messageLabel = new RmaJLabel(" ");
    /**
     * -1 means the panel is bound to no list slot, so storeEdits writes nothing.
     */
    private int _editedIndex = -1;
    /**
     * Null until OK succeeds, so after Cancel the caller reads null.
     */
    private List<CwmsAuthenticationSource> _authenticationSources;
    private CwmsAuthenticationSource _selectedDataSource;

    CwmsLoginSetupDialog(Window owner, List<CwmsAuthenticationSource> sources) {
        super(owner, "Login Server Setup", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // the local source is not set up here: ServerInfoPanel.fillForm puts it back
        sources.stream().filter(RmiAuthenticationSource.class::isInstance)
                .map(RmiAuthenticationSource.class::cast).forEach(_listModel::addElement);
        initComponents();
        // The listener is added after the model is filled, so only the selection below triggers
        // the first load into the panel.
        _serverList.addListSelectionListener(e -> showSelected());
        _setupPanel.addPropertyChangeListener(CwmsLoginSetupPanel.UPDATE_STATUS_PROPERTY_CHANGED, e -> updateStatus());
        // With an empty list nothing is selected and _editedIndex stays -1.
        if (!_listModel.isEmpty()) {
            _serverList.setSelectedIndex(0);
        }
        pack();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        RmaJPanel listButtons = new RmaJPanel(new GridLayout(1, 2, 5, 5));
        RmaJButton addButton = new RmaJButton("Add");
        RmaJButton removeButton = new RmaJButton("Remove");
        addButton.addActionListener(e -> addServer());
        removeButton.addActionListener(e -> removeServer());
        listButtons.add(addButton);
        listButtons.add(removeButton);

        _serverList.setFixedCellWidth(150);
        RmaJPanel listPanel = new RmaJPanel(new BorderLayout());
        listPanel.add(new JScrollPane(_serverList), BorderLayout.CENTER);
        listPanel.add(listButtons, BorderLayout.SOUTH);

        RmaJPanel buttonPanel = new RmaJPanel(new FlowLayout(FlowLayout.RIGHT));
        RmaJButton okButton = new RmaJButton("OK");
        RmaJButton cancelButton = new RmaJButton("Cancel");
        okButton.addActionListener(e -> ok());
        cancelButton.addActionListener(e -> dispose());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        RmaJPanel south = new RmaJPanel(new BorderLayout());
        south.add(_messageLabel, BorderLayout.CENTER);
        south.add(buttonPanel, BorderLayout.SOUTH);

        add(listPanel, BorderLayout.WEST);
        add(_setupPanel, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
    }

    private void addServer() {
        // The new entry has a non-empty display name and an empty lookup. Selecting it runs
        // showSelected, which first stores the edits of the item shown before.
        _listModel.addElement(new RmiAuthenticationSource("New Server", ""));
        _serverList.setSelectedIndex(_listModel.size() - 1);
    }

    private void removeServer() {
        int index = _serverList.getSelectedIndex();
        if (index >= 0) {
            // _editedIndex is reset before removing, so the selection change that removal causes
            // does not write the panel into a shifted slot. For example, removing index 1 of [A,
            // B] would otherwise make storeEdits call set(1, …) on a one-item model, which throws.
            _editedIndex = -1;
            _listModel.remove(index);
            // Math.min keeps the selection at the same position, or at the new last item. Removing
            // index 1 of [A, B] selects 0. Removing the only item gives min(0, -1) = -1, which
            // clears the selection.
            _serverList.setSelectedIndex(Math.min(index, _listModel.size() - 1));
        }
    }

    private void showSelected() {
        // Edits must be stored while _editedIndex still points at the item shown before.
        storeEdits();
        _editedIndex = _serverList.getSelectedIndex();
        if (_editedIndex >= 0) {
            _setupPanel.fillPanel(_listModel.get(_editedIndex));
        }
    }

    private void storeEdits() {
        if (_editedIndex >= 0) {
            // The slot is replaced with a new source built from the panel's fields.
            _listModel.set(_editedIndex, _setupPanel.getAuthenticationSource());
        }
    }

    /**
     * The check uses what the panel currently shows, not the stored list entry. It runs on the
     * event thread, so the dialog waits for it. The result reads, for example, "ONLINE: 2 servers
     * bound".
     */
    private void updateStatus() {
        RmiAuthenticationSource source = _setupPanel.getAuthenticationSource();
        CwmsServersStatus status = source.getServerStatusCheck().checkStatus(source.getLookup());
        _messageLabel.setText(status.getCwmsServersOnline() + ": " + status.getMessage());
    }

    private void ok() {
        // Stores the edits of the item still shown, since no selection change has saved them.
        storeEdits();
        List<RmiAuthenticationSource> sources = Collections.list(_listModel.elements());
        // Only the display name is checked; an empty lookup passes. A refusal leaves both getters
        // unchanged.
        if (sources.stream().anyMatch(s -> s.getDisplayName().isEmpty())) {
            _messageLabel.setText("Please enter a display name for every server.");
            return;
        }
        // Copying into an ArrayList gives the caller a list typed as CwmsAuthenticationSource,
        // separate from the model.
        _authenticationSources = new ArrayList<>(sources);
        // This is null if no item is selected when OK is pressed.
        _selectedDataSource = _serverList.getSelectedValue();
        dispose();
    }

    List<CwmsAuthenticationSource> getAuthenticationSources() {
        return _authenticationSources;
    }

    CwmsAuthenticationSource getSelectedDataSource() {
        return _selectedDataSource;
    }
}

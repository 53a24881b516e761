// Stand-in for the maker's rma.swing.RmaJPanel: a JPanel with a modified flag.
package rma.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class RmaJPanel extends JPanel {
    private boolean _modified;
    private boolean _forwardModifiedEvents = true;

    public RmaJPanel() {
    }

    public RmaJPanel(LayoutManager layout) {
        super(layout);
    }

    public void setModified(boolean modified) {
        _modified = modified;
    }

    public boolean isModified() {
        return _modified;
    }

    public boolean forwardModifiedEvents() {
        return _forwardModifiedEvents;
    }

    public void setFowardModifiedEvents(boolean forward) {
        _forwardModifiedEvents = forward;
    }
}

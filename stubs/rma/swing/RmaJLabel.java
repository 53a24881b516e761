// Stand-in for the maker's rma.swing.RmaJLabel: a plain JLabel.
package rma.swing;

import javax.swing.JLabel;

public class RmaJLabel extends JLabel {
    public RmaJLabel(String text) {
        super(text);
    }
}

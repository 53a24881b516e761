// Stand-in for the maker's rma.swing.RmaJButton: a plain JButton.
package rma.swing;

import javax.swing.JButton;

public class RmaJButton extends JButton {
    public RmaJButton(String text) {
        super(text);
    }
}

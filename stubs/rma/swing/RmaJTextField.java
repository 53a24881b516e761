// Stand-in for the maker's rma.swing.RmaJTextField: a plain JTextField.
package rma.swing;

import javax.swing.JTextField;

public class RmaJTextField extends JTextField {
}

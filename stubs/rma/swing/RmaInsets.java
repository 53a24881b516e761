// Stand-in for the maker's rma.swing.RmaInsets: common insets (top, left, bottom, right).
package rma.swing;

import java.awt.Insets;

public final class RmaInsets {
    public static final Insets INSETS0000 = insets(0, 0, 0, 0);
    public static final Insets INSETS5555 = insets(5, 5, 5, 5);
    public static final Insets INSETS0555 = insets(0, 5, 5, 5);
    public static final Insets INSETS5505 = insets(5, 5, 0, 5);

    private RmaInsets() {
    }

    public static Insets insets(int top, int left, int bottom, int right) {
        return new Insets(top, left, bottom, right);
    }
}

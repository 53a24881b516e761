// Stand-in for the maker's rma.swing.RmaImage: loads icons from the class path.
package rma.swing;

import java.net.URL;

import javax.swing.ImageIcon;

public final class RmaImage {
    private RmaImage() {
    }

    public static ImageIcon getImageIcon(String path) {
        URL url = RmaImage.class.getClassLoader().getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}

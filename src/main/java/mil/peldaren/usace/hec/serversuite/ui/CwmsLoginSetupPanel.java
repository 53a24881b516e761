/*
 * Base panel for editing one authentication source: a display-name row on top, then a titled,
 * bordered center area whose content and connection-type caption come from subclasses, followed by
 * a Status button. This class does not call initComponents itself, so a subclass calls it once its
 * own fields are ready, because it calls both abstract builders. The Status button performs no
 * check of its own; it only fires an UPDATE_STATUS property change for listeners to act on.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import hec.serversuite.data.CwmsAuthenticationSource;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTextField;

public abstract class CwmsLoginSetupPanel<T extends CwmsAuthenticationSource> extends RmaJPanel
        implements LoginSetupPanel<T> {

    /**
     * Property name that listeners register for; it is fired with null old and new values, which
     * Component.firePropertyChange still delivers because it only suppresses events whose non-null
     * values are equal.
     */
    static final String UPDATE_STATUS_PROPERTY_CHANGED = "UPDATE_STATUS";

    private final RmaJTextField _displayNameField = new RmaJTextField();

    @Override
    public final CwmsLoginSetupPanel<T> getPanel() {
        return this;
    }

    @Override
    public void fillPanel(T cwmsAuthenticationSource) {
        _displayNameField.setText(cwmsAuthenticationSource.getDisplayName());
    }

    protected final void initComponents() {
        setLayout(new BorderLayout());
        add(buildNamePanel(), BorderLayout.NORTH);
        RmaJPanel center = new RmaJPanel(new BorderLayout());

        // The connection type is placed inside HTML, so any markup in it is rendered in the border
        // title.
        center.setBorder(BorderFactory.createTitledBorder(BorderFactory.createStrokeBorder(new BasicStroke(0.4f), Color.BLACK), "<html><b>Connection Type: </b>" + getConnectionType() + "</html>"));
        center.add(buildCenterPanel(), BorderLayout.CENTER);

        RmaJPanel status = new RmaJPanel(new FlowLayout(FlowLayout.RIGHT));
        RmaJButton statusButton = new RmaJButton("Status");
        status.add(statusButton);
        statusButton.addActionListener(e -> firePropertyChange(UPDATE_STATUS_PROPERTY_CHANGED, null, null));

        center.add(status, BorderLayout.SOUTH);
        add(center, BorderLayout.CENTER);
    }

    protected abstract String getConnectionType();

    protected abstract RmaJPanel buildCenterPanel();

    private RmaJPanel buildNamePanel() {
        RmaJPanel retval = new RmaJPanel(new FlowLayout(FlowLayout.LEFT));
        RmaJPanel namePanel = new RmaJPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.insets = RmaInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        namePanel.add(new RmaJLabel("<html><b>Display Name: </b></html>"), gbc);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.insets = RmaInsets.INSETS0555;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        namePanel.add(_displayNameField, gbc);
        // Fixes the preferred width at 300 pixels while keeping the field's natural height; the
        // enclosing FlowLayout sizes the row to this preference.
        _displayNameField.setPreferredSize(new Dimension(300, _displayNameField.getPreferredSize().height));

        retval.add(namePanel);
        return retval;
    }

    public final void disableDisplayName() {
        _displayNameField.setEnabled(false);
    }

    public final String getDisplayName() {
        // Trimmed, so a field holding "  North  " returns "North", although fillPanel writes the
        // source's name untrimmed.
        return _displayNameField.getText().trim();
    }
}

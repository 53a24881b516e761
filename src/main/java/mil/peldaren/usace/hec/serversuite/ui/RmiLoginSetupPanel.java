/*
 * Setup panel for RMI login sources. The generic base class supplies the rest of the panel and the
 * display name. This class adds one lookup URL field in the centre and converts between that field
 * and an RmiAuthenticationSource.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import hec.serversuite.data.RmiAuthenticationSource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.swing.RmaInsets;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTextField;

final class RmiLoginSetupPanel extends CwmsLoginSetupPanel<RmiAuthenticationSource> {

    private final RmaJTextField _lookupField = new RmaJTextField();

    RmiLoginSetupPanel() {
        // _lookupField is set by its field initializer, which runs before this constructor body
        // calls the inherited initComponents.
        initComponents();
    }

    @Override
    protected String getConnectionType() {
        return "RMI";
    }

    @Override
    protected RmaJPanel buildCenterPanel() {
        RmaJPanel retval = new RmaJPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.insets = RmaInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        retval.add(new RmaJLabel("Lookup URL:"), gbc);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        retval.add(_lookupField, gbc);
        return retval;
    }

    @Override
    public void fillPanel(RmiAuthenticationSource cwmsAuthenticationSource) {
        super.fillPanel(cwmsAuthenticationSource);
        // The base class fills its own fields first, then this sets the lookup field.
        _lookupField.setText(cwmsAuthenticationSource.getLookup());
    }

    @Override
    public RmiAuthenticationSource getAuthenticationSource() {
        return new RmiAuthenticationSource(getDisplayName(), _lookupField.getText().trim());
    }
}

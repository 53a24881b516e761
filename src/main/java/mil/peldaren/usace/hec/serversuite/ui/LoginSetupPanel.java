package mil.peldaren.usace.hec.serversuite.ui;

import hec.serversuite.data.CwmsAuthenticationSource;

import javax.swing.JPanel;

/**
 * Edits one authentication source of type T in a panel.
 */
interface LoginSetupPanel<T extends CwmsAuthenticationSource> {

    JPanel getPanel();

    void fillPanel(T cwmsAuthenticationSource);

    /**
     * @return the source built from what the panel shows
     */
    T getAuthenticationSource();
}

/*
 * Opens the login dialog for a given authentication source as the registered
 * CwmsLoginDialogService provider, parenting it on one of the application's visible frames and
 * titling it with the application name.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import hec.serversuite.CwmsLoginDialogService;
import hec.serversuite.LoginHandler;
import hec.serversuite.data.CwmsAuthenticationSource;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.Comparator;

import rma.services.annotations.ServiceProvider;

@ServiceProvider(service = CwmsLoginDialogService.class)
public class CwmsLoginDialogServiceImpl implements CwmsLoginDialogService {
    @Override
    public void authenticateWithDialog(String appName, CwmsAuthenticationSource cwmsAuthenticationSource, boolean useLocal, LoginHandler loginHandler) {
        // Only visible frames are candidates; when none is visible the dialog is built with a null
        // owner.
        Window window = Arrays.stream(Frame.getFrames()).filter(Component::isVisible).min(Comparator.comparing(Window::isActive)).orElse(null);
        CwmsLoginDialog cwmsLoginDialog = CwmsLoginDialog.buildCwmsLoginDialog(window, useLocal, loginHandler);
        cwmsLoginDialog.setTitle(appName);
        cwmsLoginDialog.setSelectedServer(cwmsAuthenticationSource);

        cwmsLoginDialog.setVisible(true);
    }
}

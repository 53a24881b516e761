// The host's part: finds CwmsLoginDialogService and shows the login dialog again after each login.

import hec.serversuite.CwmsLoginDialogService;
import hec.serversuite.ServerSuiteUtil;

import java.util.ServiceLoader;

import javax.swing.SwingUtilities;

public final class LoginExample {
    /**
     * Starting true makes the loop run once. Each pass clears the flag and only the handler sets
     * it again, so a pass without a login ends the loop.
     */
    private static boolean _loggedIn = true;

    public static void main(String[] args) throws Exception {
        // Takes the first registered provider. iterator().next() throws NoSuchElementException
        // when none is found.
        CwmsLoginDialogService service = ServiceLoader.load(CwmsLoginDialogService.class).iterator().next();
        while (_loggedIn) {
            _loggedIn = false;
            // The loop reads _loggedIn only after invokeAndWait has run this call on the event
            // thread.
            SwingUtilities.invokeAndWait(() -> service.authenticateWithDialog("Login Example",
                    ServerSuiteUtil.getCwmsAuthenticationSource(), true, (source, userName, password) -> {
                        System.out.println("Logged in to " + source.getDisplayName() + " (" + source.getLookup() + ") as " + userName);
                        // Storing the source makes the next pass preselect it.
                        ServerSuiteUtil.setCwmsAuthenticationSource(source);
                        _loggedIn = true;
                    }));
        }
        // System.exit ends the JVM even while Swing threads are still alive.
        System.exit(0);
    }
}

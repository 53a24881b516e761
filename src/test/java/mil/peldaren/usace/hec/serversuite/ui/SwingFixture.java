package mil.peldaren.usace.hec.serversuite.ui;

import static org.junit.Assert.assertTrue;

import hec.serversuite.CwmsLoginDialogService;
import hec.serversuite.LoginHandler;
import hec.serversuite.data.CwmsAuthenticationSource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import mil.peldaren.usace.hec.rmi.csinterface.StandInServer;

/** Drives the dialogs the way a user does, and starts the stand-in server once for all tests. */
final class SwingFixture {
    /**
     * Null until first use, then shared by every test in the same JVM.
     */
    private static String _standInLookup;

    static synchronized String standInLookup() throws Exception {
        if (_standInLookup == null) {
            int port = freePort();
            StandInServer.start(port);
            _standInLookup = "rmi://localhost:" + port;
        }
        return _standInLookup;
    }

    /** A lookup URL where nothing listens. */
    static String deadLookup() throws Exception {
        return "rmi://localhost:" + freePort();
    }

    private static int freePort() throws Exception {
        // Port 0 asks the system for a free ephemeral port. The socket closes on return, so
        // nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static <T> T onEdt(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        // invokeAndWait throws when called on the event thread, so onEdt must be called from
        // another thread. task.get() rethrows a failure in the callable, assertion errors
        // included, wrapped in an ExecutionException.
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks at most 100 times, 100 ms apart, which is about 10 seconds.
        for (int i = 0; i < 100 && !onEdt(condition); i++) {
            Thread.sleep(100);
        }
        // A final check fails the test if the condition never became true.
        assertTrue(onEdt(condition));
    }

    static <T extends Window> T showing(Class<T> type) throws Exception {
        // Window.getWindows also returns windows that are hidden or disposed, so only showing ones
        // count.
        Callable<T> shown = () -> Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).map(type::cast).findFirst().orElse(null);
        waitFor(() -> shown.call() != null);
        return onEdt(shown);
    }

    static <T extends Component> List<T> find(Component root, Class<T> type) {
        List<T> retval = new ArrayList<>();
        // The root itself counts. Parents come before children in depth-first order, and the tests
        // index into the result by that order.
        if (type.isInstance(root)) {
            retval.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                retval.addAll(find(child, type));
            }
        }
        return retval;
    }

    static boolean hasLabel(Component root, String textStart) {
        // String.valueOf turns a null label text into "null" instead of throwing.
        return find(root, JLabel.class).stream().anyMatch(l -> String.valueOf(l.getText()).startsWith(textStart));
    }

    /** Clicks without waiting: the button may open a modal dialog. */
    static void click(Component root, String text) throws Exception {
        // Throws NoSuchElementException when no button has exactly this text.
        AbstractButton button = onEdt(() -> find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get());
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Opens the login dialog the way a host does: through the service that ServiceLoader finds. */
    static CwmsLoginDialog openLoginDialog(CwmsAuthenticationSource source, boolean useLocal, LoginHandler handler) throws Exception {
        // Takes the first provider found and asserts it is this module's implementation.
        CwmsLoginDialogService service = ServiceLoader.load(CwmsLoginDialogService.class).iterator().next();
        assertTrue(service instanceof CwmsLoginDialogServiceImpl);
        SwingUtilities.invokeLater(() -> service.authenticateWithDialog("Test App", source, useLocal, handler));
        return showing(CwmsLoginDialog.class);
    }

    static void disposeAll() throws Exception {
        onEdt(() -> {
            // Every window is disposed, including modal dialogs a failed test left open, so none
            // carries into the next test.
            Arrays.stream(Window.getWindows()).forEach(Window::dispose);
            return null;
        });
    }
}

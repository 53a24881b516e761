// Stand-in for the maker's FileManager and DssFileManager servers: an RMI registry on localhost binding both.
package mil.peldaren.usace.hec.rmi.csinterface;

import hec.serversuite.RemoteServerEnum;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer implements RmiFileManager, DSSManager {
    // exported objects are only weakly held by RMI
    private static final List<Object> EXPORTED = new ArrayList<>();

    private final String _name;
    private final String _startTime = new Date().toString();

    private StandInServer(String name) {
        _name = name;
    }

    @Override
    public Map<String, String> getServerProperties() {
        Map<String, String> retval = new HashMap<>();
        retval.put("name", _name);
        retval.put("start time", _startTime);
        for (String key : new String[]{"java.version", "os.name", "user.dir"}) {
            retval.put(key, System.getProperty(key));
        }
        return retval;
    }

    public static void start(int port) throws RemoteException {
        System.setProperty("java.rmi.server.hostname", "localhost");
        Registry registry = LocateRegistry.createRegistry(port);
        EXPORTED.add(registry);
        for (RemoteServerEnum server : new RemoteServerEnum[]{RemoteServerEnum.FILE_MANAGER, RemoteServerEnum.DSS_FILE_MANAGER}) {
            StandInServer standIn = new StandInServer(server.getRemoteName());
            EXPORTED.add(standIn);
            registry.rebind(server.getRemoteName(), UnicastRemoteObject.exportObject(standIn, 0));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1099;
        start(port);
        System.out.println("rmi://localhost:" + port);
        Thread.currentThread().join();
    }
}

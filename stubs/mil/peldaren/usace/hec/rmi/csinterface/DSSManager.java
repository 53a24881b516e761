// Stand-in for the maker's remote interface of the DSS file manager server.
package mil.peldaren.usace.hec.rmi.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface DSSManager extends Remote {
    Map<String, String> getServerProperties() throws RemoteException;
}

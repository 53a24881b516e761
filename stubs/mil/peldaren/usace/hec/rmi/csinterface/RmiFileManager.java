// Stand-in for the maker's remote interface of the file manager server.
package mil.peldaren.usace.hec.rmi.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface RmiFileManager extends Remote {
    Map<String, String> getServerProperties() throws RemoteException;
}

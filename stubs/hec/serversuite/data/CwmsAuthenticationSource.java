// Stand-in for the maker's hec.serversuite.data.CwmsAuthenticationSource: a server a user can log in to.
package hec.serversuite.data;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Set;

public abstract class CwmsAuthenticationSource {
    private final String _displayName;
    protected final String _lookup;

    protected CwmsAuthenticationSource(String displayName, String lookup) {
        _displayName = displayName;
        _lookup = lookup;
    }

    public String getDisplayName() {
        return _displayName;
    }

    @Override
    public String toString() {
        return _displayName;
    }

    /**
     * The servers bound in the RMI registry at the lookup URL; empty when there is none or it can't be reached.
     */
    public Set<ServerInfo> lookupServers() {
        Set<ServerInfo> retval = new HashSet<>();
        if (getLookup().isEmpty()) {
            return retval;
        }
        try {
            for (String url : Naming.list(getLookup())) {
                retval.add(new ServerInfo(url.substring(url.lastIndexOf('/') + 1), "rmi:" + url));
            }
        } catch (RemoteException | MalformedURLException e) {
            // not reachable: no servers
        }
        return retval;
    }

    public abstract boolean isUsernamePasswordSupported();

    public abstract boolean isCacSupported();

    public abstract String getUsernamePlaceholder();

    public abstract String getLookup();

    public abstract ServerInfo getServerInfo();

    public abstract ServerStatusCheck getServerStatusCheck();

    public abstract boolean canAuthenticate();

    public abstract String getHtmlDisplay();
}

// Stand-in for the maker's hec.serversuite.data.RmiAuthenticationSource: a login server found through an RMI registry.
package hec.serversuite.data;

import java.rmi.Naming;
import java.util.Objects;

public final class RmiAuthenticationSource extends CwmsAuthenticationSource {

    public RmiAuthenticationSource(String displayName, String lookup) {
        super(displayName, lookup);
    }

    @Override
    public boolean isUsernamePasswordSupported() {
        return true;
    }

    @Override
    public boolean isCacSupported() {
        return false;
    }

    @Override
    public String getUsernamePlaceholder() {
        return "User Name";
    }

    @Override
    public String getLookup() {
        return _lookup;
    }

    @Override
    public ServerInfo getServerInfo() {
        return new ServerInfo(getDisplayName(), _lookup);
    }

    @Override
    public ServerStatusCheck getServerStatusCheck() {
        return lookup -> {
            try {
                return new CwmsServersStatus(CwmsServersStatus.CwmsServersOnline.ONLINE, Naming.list(lookup).length + " servers bound");
            } catch (Exception e) {
                return new CwmsServersStatus(CwmsServersStatus.CwmsServersOnline.OFFLINE, e.getMessage());
            }
        };
    }

    @Override
    public boolean canAuthenticate() {
        return !_lookup.isEmpty();
    }

    @Override
    public String getHtmlDisplay() {
        return "<html>" + getDisplayName() + " (" + _lookup + ")</html>";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RmiAuthenticationSource that = (RmiAuthenticationSource) o;
        return getDisplayName().equals(that.getDisplayName()) && _lookup.equals(that._lookup);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getDisplayName(), _lookup);
    }
}

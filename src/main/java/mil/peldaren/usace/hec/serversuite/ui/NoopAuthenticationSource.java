/*
 * Authentication source that offers no way to log in: no username/password or CAC support, cannot
 * authenticate, empty placeholder and lookup, and a status check that reports UNKNOWN for any
 * input.
 */
package mil.peldaren.usace.hec.serversuite.ui;

import hec.serversuite.data.CwmsAuthenticationSource;
import hec.serversuite.data.CwmsServersStatus;
import hec.serversuite.data.ServerInfo;
import hec.serversuite.data.ServerStatusCheck;

import java.util.Objects;

final class NoopAuthenticationSource extends CwmsAuthenticationSource {

    NoopAuthenticationSource() {
        super("", "");
    }

    @Override
    public boolean isUsernamePasswordSupported() {
        return false;
    }

    @Override
    public boolean isCacSupported() {
        return false;
    }

    @Override
    public String getUsernamePlaceholder() {
        return "";
    }

    @Override
    public String getLookup() {
        return "";
    }

    @Override
    public ServerInfo getServerInfo() {
        // A new ServerInfo is built on each call, so changes to a returned object are not kept.
        return new ServerInfo();
    }

    @Override
    public ServerStatusCheck getServerStatusCheck() {
        return s -> new CwmsServersStatus(CwmsServersStatus.CwmsServersOnline.UNKNOWN, "");
    }

    @Override
    public boolean canAuthenticate() {
        return false;
    }

    @Override
    public String getHtmlDisplay() {
        return "<html>" + getDisplayName() + "</html>";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // No fields are compared, so any two instances of this final class are equal and an object
        // of any other class never is.
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getDisplayName());
    }
}

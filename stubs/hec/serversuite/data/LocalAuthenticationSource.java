// Stand-in for the maker's hec.serversuite.data.LocalAuthenticationSource: working on this machine, no server.
package hec.serversuite.data;

public final class LocalAuthenticationSource extends CwmsAuthenticationSource {
    private static final LocalAuthenticationSource INSTANCE = new LocalAuthenticationSource();

    private LocalAuthenticationSource() {
        super("Local", "");
    }

    public static LocalAuthenticationSource getInstance() {
        return INSTANCE;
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
        return _lookup;
    }

    @Override
    public ServerInfo getServerInfo() {
        return new ServerInfo();
    }

    @Override
    public ServerStatusCheck getServerStatusCheck() {
        return lookup -> new CwmsServersStatus(CwmsServersStatus.CwmsServersOnline.UNKNOWN, "");
    }

    @Override
    public boolean canAuthenticate() {
        return true;
    }

    @Override
    public String getHtmlDisplay() {
        return "<html>" + getDisplayName() + "</html>";
    }
}

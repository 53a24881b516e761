// Stand-in for the maker's hec.serversuite.data.ServerInfo: a server's name and URL; the default is this machine.
package hec.serversuite.data;

public final class ServerInfo {
    private final String _serverName;
    private final String _url;

    public ServerInfo() {
        this("Local", "Local");
    }

    public ServerInfo(String serverName, String url) {
        _serverName = serverName;
        _url = url;
    }

    public String getServerName() {
        return _serverName;
    }

    public String getUrl() {
        return _url;
    }
}

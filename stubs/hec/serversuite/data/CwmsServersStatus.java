// Stand-in for the maker's hec.serversuite.data.CwmsServersStatus: the answer of a server status check.
package hec.serversuite.data;

public final class CwmsServersStatus {
    public enum CwmsServersOnline { ONLINE, OFFLINE, UNKNOWN }

    private final CwmsServersOnline _cwmsServersOnline;
    private final String _message;

    public CwmsServersStatus(CwmsServersOnline cwmsServersOnline, String message) {
        _cwmsServersOnline = cwmsServersOnline;
        _message = message;
    }

    public CwmsServersOnline getCwmsServersOnline() {
        return _cwmsServersOnline;
    }

    public String getMessage() {
        return _message;
    }
}

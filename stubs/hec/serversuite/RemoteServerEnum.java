// Stand-in for the maker's hec.serversuite.RemoteServerEnum: the names the remote servers are bound under.
package hec.serversuite;

public enum RemoteServerEnum {
    LOGIN_SERVER("LoginServer"),
    FILE_MANAGER("FileManager"),
    DSS_FILE_MANAGER("DssFileManager"),
    RMI_SCHEDULER("RmiScheduler");

    private final String _remoteName;

    RemoteServerEnum(String remoteName) {
        _remoteName = remoteName;
    }

    public String getRemoteName() {
        return _remoteName;
    }
}

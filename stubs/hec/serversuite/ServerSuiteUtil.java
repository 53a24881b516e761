// Stand-in for the maker's hec.serversuite.ServerSuiteUtil: the active login source and its remote servers.
package hec.serversuite;

import hec.serversuite.data.CwmsAuthenticationSource;

import java.rmi.Naming;
import java.rmi.Remote;

import mil.peldaren.usace.hec.rmi.csinterface.DSSManager;
import mil.peldaren.usace.hec.rmi.csinterface.RmiFileManager;

public final class ServerSuiteUtil {
    private static CwmsAuthenticationSource _cwmsAuthenticationSource;

    private ServerSuiteUtil() {
    }

    public static CwmsAuthenticationSource getCwmsAuthenticationSource() {
        return _cwmsAuthenticationSource;
    }

    public static void setCwmsAuthenticationSource(CwmsAuthenticationSource source) {
        _cwmsAuthenticationSource = source;
    }

    public static RmiFileManager getFileManager() {
        return (RmiFileManager) lookup(RemoteServerEnum.FILE_MANAGER);
    }

    public static DSSManager getDssManager() {
        return (DSSManager) lookup(RemoteServerEnum.DSS_FILE_MANAGER);
    }

    private static Remote lookup(RemoteServerEnum server) {
        CwmsAuthenticationSource source = _cwmsAuthenticationSource;
        if (source == null || source.getLookup().isEmpty()) {
            return null;
        }
        try {
            return Naming.lookup(source.getLookup() + "/" + server.getRemoteName());
        } catch (Exception e) {
            return null;
        }
    }
}

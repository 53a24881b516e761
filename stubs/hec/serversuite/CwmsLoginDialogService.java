// Stand-in for the maker's hec.serversuite service that a host looks up to show a login dialog.
package hec.serversuite;

import hec.serversuite.data.CwmsAuthenticationSource;

public interface CwmsLoginDialogService {
    void authenticateWithDialog(String appName, CwmsAuthenticationSource cwmsAuthenticationSource, boolean useLocal, LoginHandler loginHandler);
}

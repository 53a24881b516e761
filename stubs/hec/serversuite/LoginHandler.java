// Stand-in for the maker's hec.serversuite.LoginHandler: the caller's part that receives a login.
package hec.serversuite;

import hec.serversuite.data.CwmsAuthenticationSource;

public interface LoginHandler {
    void login(CwmsAuthenticationSource source, String userName, char[] password);
}

// Stand-in for the maker's hec.serversuite.data.ServerStatusCheck: checks the servers behind a lookup URL.
package hec.serversuite.data;

@FunctionalInterface
public interface ServerStatusCheck {
    CwmsServersStatus checkStatus(String lookup);
}

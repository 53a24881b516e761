// Stand-in for the maker's hec.serversuite.data.CwmsLoginUtil: the login servers saved with java.util.prefs.
package hec.serversuite.data;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public final class CwmsLoginUtil {
    private static final Preferences PREFERENCES = Preferences.userNodeForPackage(CwmsLoginUtil.class).node("loginServers");
    private static final String NAME = "name";
    private static final String LOOKUP = "lookup";

    private CwmsLoginUtil() {
    }

    public static List<CwmsAuthenticationSource> buildPreferenceServers() {
        List<CwmsAuthenticationSource> retval = new ArrayList<>();
        for (int i = 0; PREFERENCES.get(NAME + i, null) != null; i++) {
            retval.add(new RmiAuthenticationSource(PREFERENCES.get(NAME + i, ""), PREFERENCES.get(LOOKUP + i, "")));
        }
        return retval;
    }

    public static void setLastLoginServerUrls(List<CwmsAuthenticationSource> sources) {
        if (sources == null) {
            return;
        }
        try {
            PREFERENCES.clear();
            int i = 0;
            for (CwmsAuthenticationSource source : sources) {
                if (source instanceof RmiAuthenticationSource) {
                    PREFERENCES.put(NAME + i, source.getDisplayName());
                    PREFERENCES.put(LOOKUP + i++, source.getLookup());
                }
            }
            PREFERENCES.flush();
        } catch (BackingStoreException e) {
            Logger.getLogger(CwmsLoginUtil.class.getName()).log(Level.WARNING, "Login servers not saved.", e);
        }
    }

    public static boolean matches(CwmsAuthenticationSource a, CwmsAuthenticationSource b) {
        return a.getLookup().equalsIgnoreCase(b.getLookup());
    }
}

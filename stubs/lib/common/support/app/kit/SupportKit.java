// Stand-in for the maker's support kit (not served): app set-up and its log settings.
package lib.common.support.app.kit;

import android.app.Application;

import lib.common.base.app.util.AppHolder;
import lib.common.base.util.log.Log2;

public final class SupportKit {
    private static final Settings SETTINGS = new Settings();

    private SupportKit() {
    }

    public static void init(Application application) {
        AppHolder.init(application);
    }

    public static Settings settings() {
        return SETTINGS;
    }

    public static final class Settings {
        public Settings setLogEnabled(boolean enabled) {
            Log2.setDebugEnabled(enabled);
            return this;
        }
    }
}

// Stand-in for the maker's wear settings library (not served): the shared settings store of
// the watch. The code only gets the instance and calls nothing on it.
package common.base.wear.settings;

import android.content.Context;

public final class SettingsStore {

    private static SettingsStore instance;

    private SettingsStore() {
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }
}

// Stand-in for the maker's wear settings library (not served): the shared settings store of
// the watch, one SharedPreferences file per process.
package common.base.wear.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore {

    private static volatile SettingsStore instance;

    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        preferences = context.getSharedPreferences("wear_settings", Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}

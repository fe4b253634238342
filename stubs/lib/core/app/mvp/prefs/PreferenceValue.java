// Stand-in for the maker's MVP library (not served): a String of the app's default
// SharedPreferences as an Observable that follows its changes. The third argument is the
// caller's log tag.
package lib.core.app.mvp.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import lib.common.app.core.lifecycle.Observable;

public class PreferenceValue extends Observable<String> {
    /** Held here: SharedPreferences keeps its listeners only weakly. */
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener;

    public PreferenceValue(Context context, String key, String tag) {
        super(read(context, key));
        this.changeListener = (p, changed) -> {
            if (key.equals(changed)) {
                String value = p.getString(key, "");
                Log.d(tag, key + " changed to " + value);
                setValue(value);
            }
        };
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(changeListener);
    }

    private static String read(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString(key, "");
    }
}

// Stand-in for the maker's feature configuration (not served): which optional features this
// build turns on, kept in the "feature_config" SharedPreferences; a feature is off unless set.
// "network_sync" (cloud sync of records) is off on a watch with no cloud service.
package lib.core.feature.config;

import android.content.Context;
import android.content.SharedPreferences;

import lib.common.base.app.util.AppHolder;

public class FeatureConfig {
    public static boolean isEnabled(String feature) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(feature, false);
    }

    public static void setEnabled(String feature, boolean enabled) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(feature, enabled).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppHolder.getContext();
        return context == null ? null : context.getSharedPreferences("feature_config", Context.MODE_PRIVATE);
    }
}

// Stand-in for the maker's app utilities (not served): turns one of the app's components (such
// as a launcher alias) on or off through the PackageManager.
package lib.common.core.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ComponentToggle {
    private ComponentToggle() {
    }

    public static void enable(Context context, ComponentName component) {
        set(context, component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disable(Context context, ComponentName component) {
        set(context, component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void set(Context context, ComponentName component, int state) {
        context.getPackageManager().setComponentEnabledSetting(component, state,
                PackageManager.DONT_KILL_APP);
    }
}

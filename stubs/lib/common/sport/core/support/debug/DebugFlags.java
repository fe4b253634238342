// Stand-in for the maker's debug switches (not served): extra diagnostics are on in debuggable
// builds of the app.
package lib.common.sport.core.support.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import lib.common.base.app.util.AppHolder;

public class DebugFlags {
    protected DebugFlags() {
    }

    public static boolean isEnabled() {
        Context context = AppHolder.getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

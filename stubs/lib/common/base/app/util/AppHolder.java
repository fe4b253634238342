// Stand-in for the maker's app utilities (not served): holds the application context, set at
// app start-up (SupportKit.init, AppVersion.init).
package lib.common.base.app.util;

import android.content.Context;

public final class AppHolder {
    private static volatile Context context;

    private AppHolder() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}

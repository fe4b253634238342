// Stand-in for the maker's app utilities (not served): the app's version, read once from the
// PackageManager.
package lib.common.core.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import lib.common.base.app.util.AppHolder;

public final class AppVersion {
    private static String versionName = "";
    private static long versionCode;

    private AppVersion() {
    }

    public static void init(Context context) {
        AppHolder.init(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName != null ? info.versionName : "";
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            versionCode = 0;
        }
    }

    public static String versionName() {
        return versionName;
    }

    public static long versionCode() {
        return versionCode;
    }
}

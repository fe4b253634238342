// Stand-in for the maker's app utilities (not served): an installed package's version code,
// -1 when it is not installed.
package com.app.base.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
    public static long getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}

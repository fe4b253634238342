/*
 * Static checks that gate health features: a stored grant flag consulted only on watches outside
 * the overseas region, a WearInfo switch for data sync, and a runtime permission test.
 */
package c.c.b.a.support;

import android.content.Context;
import android.content.pm.PackageManager;

import common.wear.device.util.DeviceUtil;
import com.app.system.util.RegionUtil;
import com.torsazo.wear.info.WearInfo;

public class PermissionChecker {
    public static boolean isCmiitGranted(Context context) {
        if (DeviceUtil.isWatch(context) && !RegionUtil.isOverseas(context)) {
            // An unset flag reads as true, so the check passes until something stores false.
            return PreferenceHelper.open(context, "health_common_pref")
                    .get("cmiit_perm_grant", true);
        }
        return true;
    }

    public static boolean isDataSyncEnabled(Context context) {
        return WearInfo.getInstance(context).isEnabled("data_sync");
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

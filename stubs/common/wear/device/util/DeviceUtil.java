// Stand-in for the maker's device utilities (not served): what PackageManager says of this
// device (a watch; swimming needs a pressure sensor, which tells water depth and so strokes
// from laps).
package common.wear.device.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {
    public static boolean isWatch(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
    }

    public static boolean isSwimSupported(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
                && pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
                && pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER);
    }
}

// Stand-in for the maker's hardware model (not served): what this device's sensors and radios
// can do, read from SensorManager and PackageManager.
package lib.common.device.hardware.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import lib.common.base.app.util.AppHolder;

public class DeviceCapabilities {
    /** 50 Hz, in microseconds. */
    private static final int FAST_DELAY_US = 20_000;

    /** An accelerometer that can report at 50 Hz or faster. */
    public static boolean hasHighRateSensor() {
        return canReportAt(Sensor.TYPE_ACCELEROMETER);
    }

    /** A gyroscope that can report at 50 Hz or faster. */
    public static boolean hasFastSensor() {
        return canReportAt(Sensor.TYPE_GYROSCOPE);
    }

    /** Records can sync over the network only with a radio of the watch's own. */
    public static boolean supportsNetworkSync() {
        Context context = AppHolder.getContext();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_WIFI)
                || pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private static boolean canReportAt(int type) {
        Context context = AppHolder.getContext();
        if (context == null) {
            return false;
        }
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(type);
        return sensor != null && sensor.getMinDelay() > 0 && sensor.getMinDelay() <= FAST_DELAY_US;
    }
}

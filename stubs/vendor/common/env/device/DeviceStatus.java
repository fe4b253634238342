// Stand-in for the maker's environment library (not served): the device is ready once set up
// (Settings.Global DEVICE_PROVISIONED).
package vendor.common.env.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceStatus {
    public static boolean isReady(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) == 1;
    }
}

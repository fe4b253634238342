// Stand-in for the maker's app utilities (not served): the name of this device shown to users,
// the one set in Settings, else the model.
package base.common.core.app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceNames {
    public static String get(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return name == null || name.isEmpty() ? Build.MODEL : name;
    }
}

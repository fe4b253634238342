// Stand-in for the maker's device features (not served): the swim quick-launch entry is offered
// on devices that can track swimming.
package lib.common.device.feature;

import android.content.Context;

import common.wear.device.util.DeviceUtil;

public class SwimQuickLaunch {
    public static boolean isEnabled(Context context) {
        return DeviceUtil.isSwimSupported(context);
    }
}

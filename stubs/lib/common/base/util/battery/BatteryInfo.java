// Stand-in for the maker's battery utilities (not served): the battery's level (percent) and
// charging state from the sticky ACTION_BATTERY_CHANGED broadcast.
package lib.common.base.util.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryInfo {
    /** Percent 0..100, or -1 when unknown. */
    public final int level;
    public final boolean charging;

    private BatteryInfo(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }

    public static BatteryInfo get(Context context) {
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return new BatteryInfo(-1, false);
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int plugged = status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        return new BatteryInfo(level < 0 || scale <= 0 ? -1 : level * 100 / scale, plugged != 0);
    }
}

// Stand-in for the maker's flow library (not served): a watch with no phone paired runs
// standalone.
package base.common.flow.device;

import android.content.Context;

import com.torsazo.wear.info.WearNodes;

public class DeviceChecks {
    public static boolean isStandalone(Context context) {
        return !WearNodes.get(context).isPaired();
    }
}

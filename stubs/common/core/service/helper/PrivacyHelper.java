// Stand-in for the maker's privacy helper (not served): the app is restricted while the user has
// not allowed step data, the one a workout always records.
package common.core.service.helper;

import android.content.Context;

import com.torsazo.wear.info.WearInfo;

public class PrivacyHelper {
    public static boolean isRestricted(Context context) {
        return !WearInfo.getInstance(context).isEnabled("data_step");
    }
}

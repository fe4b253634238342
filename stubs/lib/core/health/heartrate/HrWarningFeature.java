// Stand-in for the maker's health service client (not served): heart-rate warnings are
// available when an app on the device takes the HR_WARNING action.
package lib.core.health.heartrate;

import android.content.Context;
import android.content.Intent;

import lib.common.base.app.util.AppHolder;

public class HrWarningFeature {
    public static boolean isAvailable() {
        Context context = AppHolder.getContext();
        return context != null && !context.getPackageManager()
                .queryIntentActivities(new Intent("com.torsazo.wear.action.HR_WARNING"), 0).isEmpty();
    }
}

// Stand-in for the maker's wear cloud service (not served): the watch syncs to the cloud
// itself only when the cloud sync service is installed on it; here none is.
package com.torsazo.wear.info;

import android.content.Context;
import android.content.Intent;

public class WearCloud {
    public static final String ACTION_CLOUD_SYNC = "com.torsazo.wear.action.CLOUD_SYNC";

    public static boolean isSupported(Context context) {
        return !context.getPackageManager()
                .queryIntentServices(new Intent(ACTION_CLOUD_SYNC), 0).isEmpty();
    }
}

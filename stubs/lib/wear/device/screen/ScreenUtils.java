// Stand-in for the maker's screen helpers (not served): whether the watch screen is round.
package lib.wear.device.screen;

import android.app.Activity;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean isRound(Activity activity) {
        return activity.getResources().getConfiguration().isScreenRound();
    }
}

// Stand-in for the maker's round-screen layout helpers (not served): on a round screen, pads a
// view so that its content stays inside the square inscribed in the circle.
package wearui.layout.round;

import android.view.View;

public final class WearableUtils {

    private WearableUtils() {
    }

    public static void applyRoundScreenPadding(View view) {
        if (!view.getResources().getConfiguration().isScreenRound()) {
            return;
        }
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // The inscribed square leaves (1 - 1/sqrt(2)) / 2 of the width on each side.
        int inset = (int) (width * (1 - 1 / Math.sqrt(2)) / 2);
        view.setPadding(view.getPaddingLeft() + inset, view.getPaddingTop() + inset,
                view.getPaddingRight() + inset, view.getPaddingBottom() + inset);
    }
}

// Stand-in for the maker's design-library view helper (not served): prepares a page or overlay
// panel so that it takes the touches and focus given to it instead of passing them to the views
// beneath.
package design.wear.view;

import android.view.View;

public final class ViewHelper {

    private ViewHelper() {
    }

    public static void inject(View view) {
        view.setClickable(true);
        view.setFocusable(true);
    }
}

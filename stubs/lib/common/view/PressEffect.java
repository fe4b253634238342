// Stand-in for the maker's press feedback (not served): a pressed view shrinks and dims a little,
// and springs back when released.
package lib.common.view;

import android.view.View;

public final class PressEffect {

    private PressEffect() {
    }

    public static void apply(View view, boolean pressed) {
        view.animate()
                .scaleX(pressed ? 0.9f : 1f)
                .scaleY(pressed ? 0.9f : 1f)
                .alpha(pressed ? 0.8f : 1f)
                .setDuration(100)
                .start();
    }
}

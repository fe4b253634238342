// Stand-in for the maker's widget styling helper (not served), also named ButtonStyle and
// ButtonHelper by the code: gives a button or label the design library's press feedback.
package common.base.widget;

import android.view.MotionEvent;
import android.view.View;

import lib.common.view.PressEffect;

public final class ViewStyler {

    private ViewStyler() {
    }

    public static void apply(View view) {
        view.setOnTouchListener((v, event) -> {
            // A view that takes no clicks gets no release either, so it is left as it is.
            if (!v.isClickable()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    PressEffect.apply(v, true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    PressEffect.apply(v, false);
                    break;
                default:
                    break;
            }
            // Not consumed, so the view's own click handling still runs.
            return false;
        });
    }
}

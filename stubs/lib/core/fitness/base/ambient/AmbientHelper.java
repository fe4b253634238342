// Stand-in for the maker's wear ambient-mode library (not served): reads a screen's ambient
// state and does the default ambient update (redraw).
package lib.core.fitness.base.ambient;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class AmbientHelper {
    private AmbientHelper() {
    }

    public static AmbientController.AmbientCallback getCallback(AmbientAware aware) {
        return AmbientController.callbackOf(aware);
    }

    public static boolean isAmbient(AmbientAware aware) {
        return AmbientController.callbackOf(aware).isAmbient();
    }

    /** Redraws the screen's view with its current (ambient) state. */
    public static void updateAmbient(AmbientAware aware) {
        View view = aware instanceof Fragment ? ((Fragment) aware).getView() : null;
        if (view != null) {
            view.invalidate();
        }
    }
}

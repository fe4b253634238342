// Stand-in for the maker's wear ambient-mode library (not served): a screen told when the watch
// enters, updates in and leaves ambient (always-on, dimmed) mode.
package lib.core.fitness.base.ambient;

import android.os.Bundle;

public interface AmbientAware {
    void onEnterAmbient(Bundle ambientDetails);

    void onExitAmbient();

    void onUpdateAmbient();

    boolean isAmbient();

    default AmbientController.AmbientCallback getAmbientCallback() {
        return AmbientHelper.getCallback(this);
    }
}

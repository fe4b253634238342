// Stand-in for the maker's base click listener (not served): hands clicks on to onClicked,
// skipping a repeat on the same view within 300 ms (a double tap).
package common.core.app.ui.event.click;

import android.os.SystemClock;
import android.view.View;

public abstract class BaseClickListener implements View.OnClickListener {
    private static final long REPEAT_MS = 300;

    private long lastClick = -REPEAT_MS;

    public abstract void onClicked(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= REPEAT_MS) {
            lastClick = now;
            onClicked(view);
        }
    }
}

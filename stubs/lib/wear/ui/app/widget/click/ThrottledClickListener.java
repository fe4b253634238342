// Stand-in for the maker's throttled click listener (not served): ignores clicks that come
// within 500 ms of the last one handled.
package lib.wear.ui.app.widget.click;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;

    private long lastClick = -MIN_INTERVAL_MS;

    public abstract void onThrottledClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL_MS) {
            lastClick = now;
            onThrottledClick(view);
        }
    }
}

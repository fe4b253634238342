// Stand-in for the maker's multi-click listener (not served): reports once a run of clicks, each
// within 500 ms of the one before, reaches the threshold.
package lib.core.widget.base.click;

import android.os.SystemClock;
import android.view.View;

import common.core.util.app.click.ClickHandler;

public abstract class MultiClickListener implements ClickHandler {
    private static final long MAX_INTERVAL_MS = 500;

    private final int threshold;
    private int count;
    private long lastClick;

    public MultiClickListener(int threshold) {
        this.threshold = threshold;
    }

    public abstract void onMultiClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        count = now - lastClick <= MAX_INTERVAL_MS ? count + 1 : 1;
        lastClick = now;
        if (count >= threshold) {
            count = 0;
            onMultiClick(view);
        }
    }
}

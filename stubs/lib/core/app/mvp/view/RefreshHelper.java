// Stand-in for the maker's clock-title helper (not served): keeps a title view showing the time
// of day, updated at each minute while resumed.
package lib.core.app.mvp.view;

import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.Date;

public final class RefreshHelper {
    private final TextView view;
    private final Runnable tick = this::tick;
    private boolean resumed;

    private RefreshHelper(TextView view) {
        this.view = view;
    }

    public static RefreshHelper attach(TextView view) {
        RefreshHelper helper = new RefreshHelper(view);
        helper.update();
        return helper;
    }

    public void update() {
        view.setText(DateFormat.getTimeFormat(view.getContext()).format(new Date()));
    }

    public void resume() {
        resumed = true;
        view.removeCallbacks(tick);
        scheduleNextMinute();
    }

    public void pause() {
        resumed = false;
        view.removeCallbacks(tick);
    }

    private void tick() {
        update();
        if (resumed) {
            scheduleNextMinute();
        }
    }

    private void scheduleNextMinute() {
        view.postDelayed(tick, 60_000 - System.currentTimeMillis() % 60_000);
    }
}

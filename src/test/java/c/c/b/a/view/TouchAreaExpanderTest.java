/*
 * Places a 100 by 100 view at 100,100 inside a FrameLayout and taps the parent at chosen points.
 * This checks that TouchAreaExpander installs a touch delegate on the parent that routes taps near
 * the view to it.
 */
package c.c.b.a.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TouchAreaExpanderTest {

    private static void tap(View parent, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, count as a tap; View posts the click, so the
        // looper is idled afterwards.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        parent.dispatchTouchEvent(down);
        parent.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void touchesAroundViewReachItAfterExpansion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View button = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        params.leftMargin = 100;
        params.topMargin = 100;
        parent.addView(button, params);
        activity.setContentView(parent);
        AtomicInteger clicks = new AtomicInteger();
        button.setOnClickListener(v -> clicks.incrementAndGet());
        shadowOf(Looper.getMainLooper()).idle();

        tap(parent, 80, 80);
        // (80, 80) lies outside 100 to 200 on both axes, so there is no click yet.
        assertEquals(0, clicks.get());

        // 1.5 times around its centre (150, 150): 75 to 225 on each axis.
        TouchAreaExpander.expandTouchArea(button, 1.5f);
        // Idled so that any work the expander posts has run before the delegate is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(parent.getTouchDelegate());
        tap(parent, 80, 80);
        assertEquals(1, clicks.get());
        // 70 is left of 75, so this tap stays outside even the expanded area.
        tap(parent, 70, 150);
        assertEquals(1, clicks.get());
    }
}

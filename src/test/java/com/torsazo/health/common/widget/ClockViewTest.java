/*
 * Checks that ClockView shows the current time as 24-hour HH:mm once attached, rewrites it on each
 * system minute tick, and stops rewriting after it is detached. The placeholder "--:--" is set
 * before each tick, so a changed text proves the tick was handled.
 */
package com.torsazo.health.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockViewTest {

    /**
     * The broadcast reaches receivers only once the main looper runs, so the idle is needed before
     * the text is read.
     */
    private static void tick(Activity activity) {
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTimeAndFollowsClockTicksWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ClockView clock = new ClockView(activity);
        root.addView(clock);
        shadowOf(Looper.getMainLooper()).idle();
        // The pattern allows hours 00 to 23 and minutes 00 to 59, so 09:05 passes while 9:05 and
        // 24:00 fail.
        assertTrue(clock.getText().toString().matches("([01]\\d|2[0-3]):[0-5]\\d"));

        clock.setText("--:--");
        tick(activity);
        assertTrue(clock.getText().toString().matches("([01]\\d|2[0-3]):[0-5]\\d"));

        // Detached, it stops listening.
        root.removeView(clock);
        clock.setText("--:--");
        tick(activity);
        assertEquals("--:--", clock.getText().toString());
    }
}

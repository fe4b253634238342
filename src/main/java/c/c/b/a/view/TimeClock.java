/*
 * Keeps a TextView showing the current time as HH:mm in the default locale. start registers a
 * receiver for time tick, time change and time-zone change broadcasts on the view's context, and
 * each of these calls updateTime; stop unregisters it. Both need a view, set through createFor or
 * setView, or they do nothing.
 */
package c.c.b.a.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import lib.common.base.util.log.Log2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeClock {
    public static class TimeChangeReceiver extends BroadcastReceiver {
        /**
         * Holds its TimeClock strongly, so while registered the receiver keeps the clock and its
         * view reachable until stop.
         */
        TimeClock owner;

        TimeChangeReceiver(TimeClock owner) {
            this.owner = owner;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            Log2.d("TimeClockHelper", "onReceive");
            owner.updateTime();
        }
    }

    private TextView textView;
    private TimeChangeReceiver receiver;

    private TimeClock() {
    }

    public void setView(TextView view) {
        textView = view;
        updateTime();
    }

    public void start() {
        registerTimeReceiver();
    }

    private TimeClock(TextView view) {
        textView = view;
        updateTime();
    }

    private void registerTimeReceiver() {
        if (textView == null) {
            return;
        }
        // The same receiver object is reused across start calls, which lets stop unregister it.
        if (receiver == null) {
            receiver = new TimeChangeReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        textView.getContext()
                .registerReceiver(receiver, intentFilter);
    }

    private void unregisterTimeReceiver() {
        if (textView == null) {
            return;
        }
        // Android throws when the receiver was never registered on this context, so stop must
        // follow start with the same view.
        textView.getContext().unregisterReceiver(receiver);
    }

    public void stop() {
        unregisterTimeReceiver();
    }

    public static TimeClock create() {
        return new TimeClock();
    }

    public static TimeClock createFor(TextView textView) {
        return new TimeClock(textView);
    }

    public void updateTime() {
        if (textView == null) {
            return;
        }
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        textView.setText(time);
    }
}

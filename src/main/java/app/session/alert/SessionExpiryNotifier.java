/*
 * Reacts to session errors from SessionListener by clearing the watch session token, when a watch
 * is present, and asking the user to log in again. onSessionError filters by ApiException code,
 * allows at most one prompt per ten minutes of elapsed time, and posts showSessionDialog to the
 * main thread. That step asks the ForegroundTracker for the resumed activity, which only works
 * after registerLifecycle. If there is one, it shows a single login dialog and cancels the
 * notification; if not, it posts a login notification. The dialog, lastNotifyTime and the tracked
 * activity are the state these steps share.
 */
package app.session.alert;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.health.core.data.net.error.ApiException;
import com.app.health.core.data.net.listener.SessionListener;

import design.app.alert.DialogHelper;
import app.res.ids.DrawableIds;
import app.res.ids.ResourceIds;

import lib.common.base.util.log.Log2;
import com.wearable.sensing.core.support.LogTags;
import common.core.service.helper.AccountHelper;

import com.torsazo.wear.info.WearInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class SessionExpiryNotifier implements SessionListener {
    private final Context context;
    private final Handler handler;
    /**
     * Sees no activities until registerLifecycle has been called.
     */
    private final ForegroundTracker activityTracker = new ForegroundTracker();
    /**
     * Elapsed-realtime millis of the last prompt. Starting at 0 means the first error prompts only
     * once the device has been up more than ten minutes.
     */
    private long lastNotifyTime = 0;
    /**
     * The dialog now on screen, or null; it blocks a second dialog and is cleared when dismissed.
     */
    private Dialog dialog = null;
    private static final long NOTIFY_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10);

    public SessionExpiryNotifier(Context context) {
        this.context = context;
        // The handler is bound to the main looper, so posted dialog work runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(activityTracker);
    }

    /**
     * Kicks out the current user and ask to login again.
     */
    @Override
    public void onSessionError(Throwable throwable) {
        // Errors other than ApiException are ignored.
        if (!(throwable instanceof ApiException)) {
            return;
        }
        switch (((ApiException) throwable).code) {
            // Codes 1, 400100 and 1400101 are treated as expired and continue below; 1400100 is
            // only logged, and any other code is dropped.
            case 1:
            case 400100:
            case 1400101:
                Log2.e(logTag(), "Session expired, got error %s", throwable.getMessage());
                break;
            case 1400100:
                Log2.e(logTag(), "User not login, got error %s", throwable.getMessage());
                return;
            default:
                return;
        }

        if (WearInfo.hasWatch(context)) {
            // The token is cleared on every matching error, even when the prompt below is
            // throttled.
            WearInfo.getInstance(context).setSessionToken("");
            long now = SystemClock.elapsedRealtime();
            // Example: a prompt at 100000 ms blocks the next one until elapsed time passes 700000
            // ms, because the gap must exceed 600000.
            if (now - lastNotifyTime > NOTIFY_INTERVAL_MILLIS) {
                lastNotifyTime = now;
                // Posting to the main-looper handler runs the dialog code on the UI thread,
                // whatever thread reported the error.
                handler.post(this::showSessionDialog);
            } else {
                Log2.d(logTag(), "Notify too frequently, skip this notify");
            }
        }
    }

    private void showSessionDialog() {
        Activity activity = activityTracker.currentActivity();
        // With no resumed activity a notification is shown instead, and the dialog check is
        // skipped.
        if (activity == null) {
            Log2.d(logTag(), "Don't have visible activity, show notification");
            showNotification(context);
            return;
        } else if (this.dialog != null) {
            return;
        } else {
            Log2.d(logTag(), "Has visible activity %s, show dialog", activity.getClass().getSimpleName());
            // Any earlier login notification is cancelled because the dialog replaces it.
            cancelNotification(context);
        }

        DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(activity);
        builder.setIcon(DrawableIds.ic_torsazo_logo);
        builder.setMessage(ResourceIds.session_invalid_notify);
        // The login intent is started from the tracked activity with the new-task flag.
        builder.setPositiveButton(ResourceIds.session_action_login, (dialog, which) -> {
            Intent intent = AccountHelper.buildLoginIntent(true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        });
        // Clearing the field on dismiss lets a later error show a new dialog.
        builder.setOnDismissListener(dialog -> this.dialog = null);
        this.dialog = builder.show();
    }

    private void showNotification(Context context) {
        // Notification channels exist only from Android O, so the channel is created only there;
        // creating it again with the same id keeps the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel =
                    new NotificationChannel(
                            "default",
                            context.getString(context.getApplicationInfo().labelRes),
                            NotificationManager.IMPORTANCE_MIN);
            channel.enableVibration(false);
            manager.createNotificationChannel(channel);
        }

        Intent intent = AccountHelper.buildLoginIntent(true);
        String contentText = context.getString(ResourceIds.session_invalid_notify);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
        builder.setSmallIcon(DrawableIds.ic_torsazo_logo);
        builder.setContentText(contentText);
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setVibrate(new long[]{200, 400});
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // cancelNotification uses the same id 3000, so a later notify replaces this one and the
        // cancel removes it.
        manager.notify(3000, builder.build());
    }

    private void cancelNotification(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.cancel(3000);
    }

    /**
     * Holds only a weak reference, so a tracked activity can still be garbage collected.
     */
    private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private WeakReference<Activity> activityRef = new WeakReference<>(null);

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The latest resumed activity replaces any earlier one.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clears only if the paused activity is still the tracked one, so a pause that arrives
            // after another activity's resume does not erase that activity.
            if (activityRef.get() == activity) {
                activityRef.clear();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        Activity currentActivity() {
            return activityRef.get();
        }
    }

    private static String logTag() {
        // All log lines here share the LogTags prefix followed by data.failure.
        return LogTags.PREFIX + "data.failure";
    }
}

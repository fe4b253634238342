/*
 * Builds, posts and cancels the app's notifications, starts its activities with the extras they
 * read, and drives the vibrator and a short screen wake lock. Notifications use three channels:
 * "fitness_Channel", "service_foreground" and "automotion_default". On Android O and later, each
 * channel is made sure of before the notification that uses it is built. Sport and swim
 * notifications share buildFitnessNotification, which first cancels every notification the app has
 * posted. Auto-motion result notifications instead take ids from a static counter in [2000, 3000);
 * when the counter wraps, it also clears all notifications. Vibration helpers use VibrationEffect
 * on O and later and plain timing patterns below it.
 */
package com.torsazo.fitness.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.torsazo.fitness.MainActivity;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.ui.DetailsActivity;
import com.torsazo.fitness.ui.DrainageActivity;
import com.torsazo.fitness.ui.work.AutoMotionHelpActivity;
import com.torsazo.fitness.ui.work.RunningActivity;
import com.torsazo.wear.fitness.aw.R;

import lib.common.base.util.log.Log2;
import common.wear.device.util.DeviceUtil;
import session.SessionStage;
import common.wear.sport.core.model.sport.WorkoutType;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NotificationHelper {
  //上滑notification的id范围[2000,3000)
  private static int notificationId = 2000;

  /**
   * Build a ongoing notification for certain type sport.
   */
  public static Notification buildSportNotification(Context context, String sportId,
      SportType sportType, SessionStage stage) {
    // The tap target reopens RunningActivity for this sport id and type, with
    // ScreenMode.NotifyMoving as the launch source; no task flag is set because it only ever runs
    // through the PendingIntent.
    Intent i = new Intent();
    i.setClass(context, RunningActivity.class);
    i.putExtra("sport_id", sportId);
    i.putExtra("sport_type", sportType);
    i.putExtra("sport_from_type", ScreenMode.NotifyMoving);

    // Any other stage, such as Stopped, leaves this empty, so an empty string fills the stage slot
    // of notification_text.
    String stageText = "";
    if (stage == SessionStage.Running) {
      stageText = context.getString(R.string.notification_running);
    } else if (stage == SessionStage.Pausing) {
      stageText = context.getString(R.string.notification_pause);
    } else if (stage == SessionStage.AutoPausing) {
      stageText = context.getString(R.string.auto_pause);
    } else if (stage == SessionStage.Preparing) {
      stageText = context.getString(R.string.notification_preparing);
    }

    String message = context.getString(R.string.notification_text, context.getString(
        SportDisplayHelper.getSportNameRes(sportType)), stageText);

    // With ongoing true the notification is only built and returned, not posted; the caller posts
    // it. Building still cancels every posted notification first, and the result is null when no
    // NotificationManager is available.
    return buildFitnessNotification(context, i, message, true);
  }

  public static Notification buildForegroundNotification(Context context) {
    // On O and later the channel must exist before the notification is shown, so it is created
    // first if absent.
    createForegroundChannel(context);

    Intent deactiveIntent = new Intent(context, AutoMotionHelpActivity.class);
    deactiveIntent.putExtra("extra_anchor", "pre_automotion");
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "service_foreground");
    builder.setSmallIcon(R.drawable.ic_launcher_small);
    builder.setContentTitle(context.getString(R.string.ad_keep_track_title));
    builder.setContentText(context.getString(R.string.ad_keep_track_content));
    builder.setLocalOnly(true);
    builder.setShowWhen(false);
    // Request code 0 is also used by the help action in showAutoMotionResultNotification. That
    // intent carries an explicit action, so the two PendingIntents stay distinct and
    // FLAG_UPDATE_CURRENT cannot overwrite one with the other's extras.
    builder.addAction(R.drawable.ic_knowmore, context.getString(R.string.what_is_this),
        PendingIntent.getActivity(context, 0, deactiveIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    return builder.build();
  }

  /**
   * Show notification after first swim feature.
   */
  public static void showSwimFeatureNotification(Context context) {
    // The first-swim flag is cleared before posting, so a second call finds
    // isSwimFeatureNotifiable false and shows nothing.
    if (isSwimFeatureNotifiable(context)) {
      // 只说明一次，到过游泳页后这次后续不会说明
      FitnessSettings.getInstance(context).setFirstSwimFeature(false);

      Intent i = new Intent(context, MainActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Unlike the other launchers, sport_type here carries the WorkoutType id rather than a
      // SportType value.
      i.putExtra("sport_type", WorkoutType.Swimming.id);
      i.putExtra("sport_from_type", ScreenMode.NotifySwim);

      String message = context.getString(R.string.swim_new_feature_notification);
      // With ongoing false, buildFitnessNotification posts the notification itself under tag
      // "fit_notify" and id 1110, so the returned object is not needed.
      buildFitnessNotification(context, i, message, false);
    }
  }

  /**
   * No FLAG_ACTIVITY_NEW_TASK is added, so this relies on being called with an Activity context;
   * openAutoMotionHelp has the same requirement.
   */
  public static void openBluetoothSettings(Context context) {
    Intent intent = new Intent();
    intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
    context.startActivity(intent);
  }

  public static void openDrainageActivity(Context context) {
    Intent i = new Intent(context, DrainageActivity.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }

  public static void openMainActivity(Context context) {
    // Null extras open MainActivity as the root of a freshly cleared task with no extras.
    openMainWithExtras(context, null);
  }

  public static void openRunningActivity(Context context) {
    // A null param sends only the sport_internal_call extra, with no type, source or target.
    startRunningWithParam(context, null);
  }

  public static void openAutoMotionHelp(Context context) {
    Intent i = new Intent(context, AutoMotionHelpActivity.class);
    context.startActivity(i);
  }

  public static boolean isSwimFeatureNotifiable(Context context) {
    return DeviceUtil.isSwimSupported(context)
        && FitnessSettings.getInstance(context).isFirstSwimFeature();
  }

  /**
   * The fixed id 1111 means repeated calls replace the same notification rather than stacking
   * them. The high priority and the vibration pattern matter below O; from O on, the channel's own
   * settings apply.
   */
  public static void showAutoMotionNotification(Context context) {
    createAutoMotionChannel(context);

    Intent intent = new Intent(context, MainActivity.class);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "automotion_default");
    builder.setSmallIcon(R.drawable.ic_launcher_small);
    builder.setContentText(context.getString(R.string.unauthorized_body_sensor_tips));
    builder.setAutoCancel(true);
    builder.setLocalOnly(true);
    builder.setWhen(System.currentTimeMillis());
    builder.setPriority(Notification.PRIORITY_HIGH);
    // The first value is the delay before vibrating: wait 200 ms, then vibrate for 400 ms,
    // matching the channel pattern.
    builder.setVibrate(new long[]{200L, 400L});
    builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT));
    NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
    managerCompat.notify(1111, builder.build());
  }

  /**
   * Turns the screen on for three seconds, e.g. when GPS is ready or the session needs attention.
   */
  @SuppressWarnings("deprecation")
  public static void wakeScreen(Context context) {
    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // The timed acquire releases itself after 3000 ms, so no handle is kept and release is never
    // called. ACQUIRE_CAUSES_WAKEUP turns the screen on even if it was off.
    pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
        "fitness:wake_screen").acquire(3000L);
  }

  public static void vibrateDefault(Context context) {
    // Wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 200 ms, played once.
    vibratePattern(context, new long[]{100L, 400L, 100L, 200L});
  }

  public static void vibrateDoublePulse(Context context) {
    long[] pattern = {50,200,50,200};
    // Each element then alternates between vibrate, sleep, vibrate, sleep...
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Zero-amplitude slots are silent. This gives 50 ms off, 200 ms on, 50 ms off, 200 ms on,
      // which is the same rhythm the raw pattern produces below O.
      int[] amplitudes = {0, VibrationEffect.MAX_AMPLITUDE, 0, VibrationEffect.MAX_AMPLITUDE};
      // Only perform this pattern one time (-1 means "do not repeat")
      VibrationEffect ve = VibrationEffect.createWaveform(pattern, amplitudes, -1);
      vibrateEffect(context, ve);
    } else {
      vibratePattern(context, pattern);
    }
  }

  public static void vibrateOneShot(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      VibrationEffect effect = VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE);
      vibrateEffect(context, effect);
    } else {
      // A 0 ms leading delay makes the old pattern API start at once and vibrate for 150 ms, like
      // the one-shot effect.
      long[] pattern = {0, 150};
      vibratePattern(context, pattern);
    }
  }

  /**
   * Each call takes a new id from nextNotificationId, so results stack up instead of replacing
   * each other. Each shows a record-details action and a learn-more action, and is dismissed after
   * one day.
   */
  public static void showAutoMotionResultNotification(Context context, CharSequence message, String sportId) {
    createAutoMotionChannel(context);

    Intent helpIntent = new Intent(context, AutoMotionHelpActivity.class);
    // The action string keeps this intent distinct from the one in buildForegroundNotification,
    // which targets the same activity with the same request code 0.
    helpIntent.setAction("com.torsazo.fitness.intent.action.NOTIFICATION_HELP");
    int notificationId = nextNotificationId(context);
    //Jump Details page when click the record action.
    final Intent recordIntent = new Intent(context, DetailsActivity.class);
    recordIntent.setAction("com.torsazo.fitness.intent.action.NOTIFICATION_RECORD");
    recordIntent.putExtra("sport_id", sportId);
    recordIntent.putExtra("sport_end", false);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "automotion_default");
    builder.setSmallIcon(R.drawable.ic_launcher_small);
    builder.setContentText(message);
    builder.setAutoCancel(true);
    builder.setLocalOnly(true);
    builder.setWhen(System.currentTimeMillis());
    builder.setPriority(Notification.PRIORITY_HIGH);
    builder.setVibrate(new long[]{200L, 400L});
    builder.setTimeoutAfter(TimeUnit.DAYS.toMillis(1));
    builder.addAction(R.drawable.ic_open, context.getString(R.string.record_details),
        PendingIntent.getActivity(context, notificationId, recordIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    builder.addAction(R.drawable.ic_knowmore, context.getString(R.string.ad_notification_btn_learnmore),
        PendingIntent.getActivity(context, 0, helpIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
    managerCompat.notify(notificationId, builder.build());
  }

  private static void createAutoMotionChannel(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Vibration and importance cannot be changed by the app once the channel exists, so it is
      // built only when absent and keeps its first settings.
      NotificationChannel channel = manager.getNotificationChannel("automotion_default");
      if (channel == null) {
        Log2.debug("fit.utils.ui", "create notification-channel: %s", "automotion_default");
        channel = new NotificationChannel("automotion_default",
            context.getString(R.string.auto_motion), NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{200L, 400L});
        manager.createNotificationChannel(channel);
      }
    }
  }

  private static void createForegroundChannel(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }
    final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager.getNotificationChannel("service_foreground") == null) {
      // IMPORTANCE_MIN with vibration off keeps the service notification quiet.
      // buildForegroundNotification and showKeepTrackNotification both use this channel.
      NotificationChannel channel = new NotificationChannel("service_foreground",
          context.getString(R.string.service_foreground),
          NotificationManager.IMPORTANCE_MIN);
      channel.enableVibration(false);
      manager.createNotificationChannel(channel);
    }
  }

  //Get the notification id, notificationId wraps around every 1,000 notifications allocated.
  private static int nextNotificationId(Context context) {
    // Ids 2000 to 2999 are handed out in turn. The call after 2999 sees 3000, resets to 2000,
    // cancels every app notification (fitness and keep-track ones included), returns 2000 and
    // leaves the counter at 2001. The counter is static, so it restarts at 2000 in each new
    // process.
    final int UPPER_LIMIT = 3000;
    if (notificationId >= UPPER_LIMIT) {
      Log2.debug("fit.utils.ui", "Trigger the notifcation id upper limit");
      notificationId = 2000;
      //Clear all notifications
      NotificationManagerCompat.from(context).cancelAll();
    }
    return notificationId++;
  }

  //Cancel all notification
  public static void cancelAllNotifications(Context context) {
    Log2.debug("fit.utils.ui", "Cancel Fitness all notifications.");
    NotificationManager notificationManager = (NotificationManager
        ) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // getSystemService may return null, in which case nothing is cancelled.
    if (notificationManager != null) {
      notificationManager.cancelAll();
    }
  }

  public static void showKeepTrackNotification(Context context, String sportId) {
    createForegroundChannel(context);

    Intent openIntent = new Intent(context, MainActivity.class);
    // Posts on the quiet foreground channel, with the sport id formatted into the text.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "service_foreground");
    builder.setSmallIcon(R.drawable.ic_launcher_small);
    builder.setContentText(context.getString(R.string.ad_keep_track_bg, sportId));
    builder.setLocalOnly(true);
    builder.setShowWhen(false);
    // Request code 1 keeps this MainActivity PendingIntent apart from the code 0 one in
    // showAutoMotionNotification.
    builder.setContentIntent(PendingIntent.getActivity(context, 1, openIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
    // The id 1110 has no tag, while buildFitnessNotification posts under tag "fit_notify" with the
    // same id. Tag and id together identify a notification, so the two do not replace each other.
    managerCompat.notify(1110, builder.build());
  }

  /**
   * Build a fitness notification with given data.
   */
  private static Notification buildFitnessNotification(Context context, Intent i,
      String message, boolean ongoing) {
    // Sport and swim notifications share request code 1002. For successive sport notifications the
    // component is the same, so FLAG_UPDATE_CURRENT makes the existing PendingIntent carry the
    // latest sport id, type and source.
    final int flag = PendingIntent.FLAG_UPDATE_CURRENT;
    PendingIntent launchIntent = PendingIntent.getActivity(context,
        1002, i, flag);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
        "fitness_Channel");
    builder.setContentText(message);
    builder.setSmallIcon(R.drawable.ic_launcher_small);
    builder.setOngoing(ongoing);
    builder.setWhen(System.currentTimeMillis());
    // Ongoing notifications hide the timestamp and survive a tap. One-off ones show the time and
    // clear when tapped.
    builder.setShowWhen(!ongoing);
    builder.setAutoCancel(!ongoing);
    builder.setLocalOnly(true);
    builder.setPriority(Notification.PRIORITY_HIGH);
    builder.setContentIntent(launchIntent);
    // Get an instance of the Notification manager
    NotificationManager mNotifyMgr = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    if (mNotifyMgr == null) {
      return null;
    } else {
      // Everything this app has posted is removed first, including auto-motion results and the
      // keep-track notification, so only the new one remains.
      mNotifyMgr.cancelAll();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        final String appLabel = context.getString(R.string.app_name);
        final NotificationChannel channel = new NotificationChannel(
            "fitness_Channel",
            appLabel,
            NotificationManager.IMPORTANCE_HIGH);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationChannel ongoingChannel =
            mNotifyMgr.getNotificationChannel("fitness_Channel");
        // createNotificationChannel on an existing id cannot raise its importance. A channel found
        // below IMPORTANCE_HIGH, for example one lowered by the user, is therefore deleted and
        // created again at HIGH.
        if ((ongoingChannel != null)
            && (ongoingChannel.getImportance() < NotificationManager.IMPORTANCE_HIGH)) {
          mNotifyMgr.deleteNotificationChannel("fitness_Channel");
        }
        mNotifyMgr.createNotificationChannel(channel);
      }
      Log2.debug("fit.utils.ui", "Create Fitness notification msg : %s .", message);
      final NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
      // Only one-off notifications are posted here. Ongoing ones go back to the caller, which
      // decides how to post them.
      if (!ongoing) {
        // active notification
        managerCompat.notify("fit_notify",
            1110,
            builder.build());
      }
      return builder.build();
    }
  }

  public static void vibratePattern(final Context context, final long[] pattern) {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // A null pattern falls back to a 100 ms delay then 400 ms of vibration; -1 plays it once
    // without repeating.
    final long[] effective = pattern != null ? pattern : new long[]{100, 400};
    vibrator.vibrate(effective, -1);
  }

  public static void vibrateEffect(Context context, VibrationEffect effect) {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // VibrationEffect exists only from O on, which is why vibrateDoublePulse and vibrateOneShot
    // call this method only behind an SDK check.
    if (!vibrator.hasVibrator()) {
      Log2.warn("fit.utils.ui", "no vibrator");
      return;
    }
    Log2.debug("fit.utils.ui", "hasAmplitudeControl:%b", vibrator.hasAmplitudeControl());
    vibrator.vibrate(effect);
  }

  public static void startRunningWithParam(Context context, StartParam param) {
    Intent i = new Intent(context, RunningActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Marks the launch as coming from inside the app. The remaining extras are set only when a
    // param is given.
    i.putExtra("sport_internal_call", true);
    if (param != null) {
      i.putExtra("sport_type", param.sportType);
      i.putExtra("sport_from_type", param.sportSource);
      i.putExtra("sport_target_type", param.targetType);
      i.putExtra("sport_target_value", param.targetValue);
    }
    context.startActivity(i);
  }

  public static void startRunning(Context context, SportType sportType) {
    Intent i = new Intent(context, RunningActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.putExtra("sport_internal_call", true);
    i.putExtra("sport_type", sportType);
    context.startActivity(i);
  }

  public static void openMainWithExtras(Context context, Bundle extras) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // NEW_TASK together with CLEAR_TASK drops any existing task, so MainActivity becomes its only
    // activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    if (extras != null) {
      intent.putExtras(extras);
    }
    context.startActivity(intent);
  }

  public static void openDetailsActivity(Context context, String sportId, boolean isEnd) {
    Intent detailIntent = new Intent(context, DetailsActivity.class);
    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    detailIntent.putExtra("sport_id", sportId);
    // isEnd is passed through as sport_end. The record action in showAutoMotionResultNotification
    // fixes it to false instead.
    detailIntent.putExtra("sport_end", isEnd);
    context.startActivity(detailIntent);
  }

  /**
   * A mutable holder for the launch options that startRunningWithParam copies into extras. Unset
   * fields are sent as null, or as 0 for targetValue.
   */
  public static final class StartParam {
    public SportType sportType;
    public ScreenMode sportSource;

    public SportDataType targetType;
    public float targetValue;

    @Override
    public String toString() {
      // Uses the default locale, so the two-decimal target prints as "1.50" or "1,50" depending on
      // the device.
      return String.format(Locale.getDefault(),
          "StartParam: type %s, from %s, target {%s, %.2f}",
          sportType, sportSource, targetType, targetValue);
    }
  }
}

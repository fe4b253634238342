/*
 * Decides which launch screen to show once the session service connects, by combining the
 * launching activity's intent, translated by SportIntentTranslator, with whether a session is
 * active and in which mode. ServiceViewModel calls subscribe after each successful connection, and
 * subscribe runs handleLaunch. handleLaunch either settles an active auto-motion or user-action
 * session itself, or passes to handleTranslateData or route. All three publish a LaunchState on
 * stateLive, and some paths also start the running page, issue session commands or post a numeric
 * code on actionLive.
 */
package com.torsazo.fitness.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import lib.common.base.util.log.Log2;
import lib.common.app.core.lifecycle.ObservableValue;
import lib.common.app.core.lifecycle.Observable;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import session.SessionStage;

import com.torsazo.fitness.conver.SportIntentTranslator;
import com.torsazo.fitness.conver.SportTranslateData;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;

public class LaunchViewModel extends ServiceViewModel {

  // region Fields
  private final ObservableValue<LaunchState> stateLive = new ObservableValue<>();
  /**
   * Carries bare integer codes: 2 is posted when a long-enough auto session meets a translated
   * intent, and 3 when a user-action session is running and an intent arrives.
   */
  private final ObservableValue<Integer> actionLive = new ObservableValue<>();
  private final Context context;
  // endregion

  // region Constructions
  public LaunchViewModel(Context context) {
    super(context);
    this.context = context;
  }
  // endregion

  private void route(boolean readyStart) {
    // With readyStart the working page opens with no start parameters. Otherwise an uninitialised
    // profile sends the user to UserInfo and an initialised one to Normal.
    FitnessSettings settings = FitnessSettings.getInstance(context);
    if (readyStart) {
      launchWorkingPage(null);
    } else if (!settings.isInited()) {
      stateLive.setValue(LaunchState.UserInfo);
    } else {
      stateLive.setValue(LaunchState.Normal);
    }
  }

  private Intent getLaunchIntent() {
    // Only an Activity context has a launch intent, so any other context makes the translator see
    // an empty Intent.
    if (context instanceof Activity) {
      return ((Activity) context).getIntent();
    } else {
      return new Intent();
    }
  }

  @Override
  protected void subscribe(SubscriptionGroup group) {
    super.subscribe(group);
    // Runs again on every reconnection, so the launch routing is re-evaluated each time the
    // service comes back.
    handleLaunch();
  }

  public SportType getSportType() {
    return getService().getSportType();
  }

  public Observable<Integer> getActionLive() {
    return actionLive;
  }

  public Observable<LaunchState> getStateLive() {
    return stateLive;
  }

  public void handleLaunch() {
    SportTranslateData translateData = SportIntentTranslator.translateIntent(getLaunchIntent());
    Log2.info("fit.vm.launch", "SportTranslateData : " + translateData);
    SessionMode mode = getService().getSessionMode();
    boolean readyStart = getService().isActive();

    if (readyStart) {
      if (mode == SessionMode.AutoMotion) {
        Log2.info("fit.vm.launch", "Has current auto session, from NotifyMotion and mode is AutoMotion.");
        SportRecord record = getService().getSummary();
        if (record != null) {
          // Exist record.
          long duration = record.duration;
          Log2.info("fit.vm.launch", "duration:%d", duration);
          // A record whose duration reaches its sport type's minimum keeps the auto session and
          // shows AutoSport. A shorter one shows Normal and, only when an intent was translated,
          // stops the session and handles the intent as if no session were running.
          if (duration >= record.sportType.minDurationMillis()) {
            stateLive.setValue(LaunchState.AutoSport);
            if (translateData != null) {
              actionLive.setValue(2);
            }
          } else {
            stateLive.setValue(LaunchState.Normal);
            if (translateData != null) {
              getService().stopSession();
              handleTranslateData(translateData, false);
            }
          }
          // Returning only when a summary exists means an auto-motion session with a null record
          // falls through to the generic handling below, with readyStart still true.
          return;
        }
      } else if (mode == SessionMode.UserAction) {
        stateLive.setValue(LaunchState.ReRunning);
        if (translateData != null) {
          actionLive.setValue(3);
        }
        return;
      }
    }

    // Reached when no session is active, when the session is in another mode, or when an
    // auto-motion session has no summary.
    if (translateData != null) {
      handleTranslateData(translateData, readyStart);
    } else {
      route(readyStart);
    }
  }

  /**
   * startParam is null when called from route, so the running page starts without sport or target
   * details.
   */
  private void launchWorkingPage(NotificationHelper.StartParam startParam) {
    stateLive.setValue(LaunchState.Normal);
    Log2.info("fit.vm.launch", "launchWorkingPage:%s", getLaunchIntent());
    NotificationHelper.startRunningWithParam(context, startParam);
  }

  private void handleTranslateData(SportTranslateData data, boolean readyStart) {
    if (data.sportType != null) {
      // A requested sport cannot start before the profile is set up; the user is sent to UserInfo
      // and the intent is dropped.
      if (!FitnessSettings.getInstance(context).isInited()) {
        stateLive.setValue(LaunchState.UserInfo);
        return;
      }

      if (!readyStart) {
        // Only the "start" action launches a new session; the target, if present, is converted to
        // a numeric value through MetricConverter. Any other action falls back to normal routing.
        if (data.action != null && data.action.equals("start")) {
          NotificationHelper.StartParam startParam = new NotificationHelper.StartParam();
          startParam.sportType = data.sportType;
          startParam.sportSource = data.source;
          SportDataPoint target = data.target;
          if (target != null) {
            startParam.targetType = target.type;
            startParam.targetValue = MetricConverter.getPointValue(target);
          }
          launchWorkingPage(startParam);
        } else {
          route(false);
        }
      } else {
        // Commands are applied only when the session is past Preparing and an action is given.
        // "start" and "resume" both resume, and unknown actions are ignored. The screen becomes
        // ReRunning in every case.
        if (getService().getState().stage != SessionStage.Preparing && !TextUtils.isEmpty(
          data.action)) {
          switch (data.action) {
            case "start":
              getService().resumeSession();
              break;
            case "resume":
              getService().resumeSession();
              break;
            case "pause":
              getService().pauseSession();
              break;
            case "stop":
              getService().stopSession();
              break;
            default:
              break;
          }
        }
        stateLive.setValue(LaunchState.ReRunning);
      }
    } else {
      route(readyStart);
    }
  }

  public enum LaunchState {
    Normal,
    UserInfo,
    AutoSport,
    ReRunning
  }
}

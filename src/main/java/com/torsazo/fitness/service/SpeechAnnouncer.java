/*
 * Speaks workout progress through a TTS player. setState announces stage changes, onDataUpdated
 * checks the SportSummary given to setSummary for target, time and distance milestones, and a
 * wrist gesture can ask for an on-demand report. Both speaking paths skip AutoMotion sessions,
 * disabled TTS and a player that is already playing. Time, distance and wrist events are also
 * logged to SportLogTracker. A summary must be set before data updates arrive, because the
 * milestone checks read it directly.
 */
package com.torsazo.fitness.service;

import android.content.Context;

import app.track.TrackEvent;
import lib.shared.base.gesture.WristGestureDetector;
import lib.common.base.util.log.Log2;
import session.SessionStage;
import lib.common.config.units.Units;

import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.fitness.core.type.SportTypeNames;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.core.sport.data.SportSummary;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.speech.BaseTtsPlayer;
import com.torsazo.fitness.speech.OffTtsPlayer;
import com.torsazo.fitness.speech.WorkoutAudioBuilder;
import com.torsazo.fitness.speech.WorkoutEvent;

public class SpeechAnnouncer {
  /**
   * One imperial distance unit converted to metres; in imperial settings it replaces the 1000 m
   * step when compared against summary.distance.
   */
  private static final float IMPERIAL_DISTANCE_STEP;
  private Context context;
  private SportSummary summary;
  private SessionStage state;
  private FitnessSettings settings;

  private WristGestureDetector gestureDetector;
  private BaseTtsPlayer speaker;
  /**
   * Summary distance and duration at the last spoken milestone; a new milestone is spoken once the
   * value has moved a full step past these.
   */
  private float lastAnnouncedDistance;
  private float lastAnnouncedTime;

  SpeechAnnouncer(Context context) {
    this.lastAnnouncedDistance = 0;
    this.lastAnnouncedTime = 0;
    this.context = context;
    this.speaker = new OffTtsPlayer(context);
    this.settings = FitnessSettings.getInstance(context);
    // The detector is created only if the setting is on at construction. The listener rechecks it
    // on each gesture, so switching it off later mutes gestures, but switching it on later needs a
    // new instance.
    if (this.settings.isDoubleWristEnabled()) {
      this.gestureDetector = WristGestureDetector.create(1);
      WristGestureDetector.Listener gestureListener = (gesture -> {
          if (this.settings.isDoubleWristEnabled() && gesture == 1 && this.isActive(state)) {
            this.announce(WorkoutEvent.WRIST);
          }
        });
      this.gestureDetector.register(context, gestureListener);
    }
  }

  private void announceState(final SessionStage state) {
    if (this.isAutoMotion()) {
      return;
    }
    if (this.summary == null) {
      return;
    }
    if (!this.settings.isTtsEnabled() || this.speaker.isPlaying()) {
      return;
    }
    Log2.debug("fit.tts.service", "state :" + state);
    // Active stages play a clip built from the sport type and stage. Stopped plays the finish
    // message only when shouldAnnounceFinish agrees, and Preparing or any other stage says
    // nothing.
    if (this.isActive(state)) {
      this.speaker.play(new WorkoutAudioBuilder(this.context, this.summary.sportType, state).getResourceIds());
    }
    else if (state == SessionStage.Stopped && this.shouldAnnounceFinish()) {
      this.announce(WorkoutEvent.FINISH);
    }
  }

  private boolean isActive(final SessionStage state) {
    return state == SessionStage.Running || state == SessionStage.Pausing || state == SessionStage.AutoPausing;
  }

  private boolean isAutoMotion() {
    return this.summary != null && this.summary.mode == SessionMode.AutoMotion;
  }

  private boolean shouldAnnounceFinish() {
    // Sessions under 10000 ms never get a finish message. Longer ones also need FreeWorkout or
    // some recorded distance, heart rate or steps.
    boolean result = this.summary.durationMillis >= 10000L;
    if (result) {
      result = (this.summary.sportType == SportType.FreeWorkout || this.summary.distance > 0 || this.summary.heartRate > 0 || this.summary.steps > 0);
    }
    return result;
  }

  private boolean reachedDistanceStep() {
    // Example in metric: last announced 2000, distance now 3050, difference 1050 ≥ 1000, so it
    // returns true and stores 3050; the next step then falls at 4050, not 4000.
    final float expectedLeftDistance = this.summary.distance - this.lastAnnouncedDistance;
    float step = 1000.0f;
    if (Units.isImperial(this.context)) {
      step = SpeechAnnouncer.IMPERIAL_DISTANCE_STEP;
    }
    if (expectedLeftDistance >= step) {
      Log2.info("fit.tts.service", "has distance ：" + this.summary.distance);
      this.lastAnnouncedDistance = this.summary.distance;
      return true;
    }
    return false;
  }

  private boolean reachedTimeStep() {
    // 600000 ms is ten minutes of duration between time announcements.
    if (this.summary.durationMillis - this.lastAnnouncedTime >= 600000.0f) {
      Log2.info("fit.tts.service", "has time ：" + this.summary.durationMillis);
      this.lastAnnouncedTime = (float)this.summary.durationMillis;
      return true;
    }
    return false;
  }

  private boolean reachedTargetStep() {
    SportDataType targetType = this.summary.targetType;
    if (targetType == null) {
      targetType = SportDataType.Unknown;
    }
    if (targetType != SportDataType.Unknown) {
      final float cur = this.currentValueOf(targetType, this.summary);
      int progress = 0;
      // Progress is truncated to a whole percent and stays 0 when the target is not positive or
      // the current value is -1 (no mapping).
      if (this.summary.target > 0 && cur >= 0) {
        progress = (int)(cur / this.summary.target * 100);
      }
      final float percent = progress;
      // Example: target 5000 steps, lastTargetProgress 0, steps 2600 gives 52, which is in range
      // and at least 25 above, so it speaks and stores 52. At 3900 it gives 78, 26 above, and
      // speaks again. Above 110 percent nothing is spoken.
      if (percent >= 50 && percent <= 110) {
        if (percent - this.summary.lastTargetProgress >= (this.summary.sportType != SportType.FreeWorkout ? 25 : 50)) {
          Log2.info("fit.tts.service", "has target ：" + progress + ", cur :" + cur + ", tar: " + this.summary.target);
          this.summary.lastTargetProgress = percent;
          return true;
        }
      }
    }
    return false;
  }

  void onDataUpdated() {
    // State stays null until setState runs, so data that arrives before the first stage change is
    // ignored.
    if (this.state == null) {
      return;
    }
    // At most one event per update, in priority order target, time, distance. Frequency 0 enables
    // time steps, which are also checked for every FreeWorkout, and frequency 1 enables distance
    // steps.
    if (this.reachedTargetStep()) {
      this.announce(WorkoutEvent.TARGET);
      return;
    }
    final int frequency = this.settings.getTtsFrequency();
    if (frequency == 0 || this.summary.sportType == SportType.FreeWorkout) {
      if (this.reachedTimeStep()) {
        this.announce(WorkoutEvent.TIME_FREQ);
        return;
      }
    }
    if (frequency == 1 && this.reachedDistanceStep()) {
      this.announce(WorkoutEvent.DISTANCE_FREQ);
    }
  }

  void unregisterGesture() {
    if (this.gestureDetector != null) {
      this.gestureDetector.unregister(this.context);
      this.gestureDetector = null;
    }
  }

  void setSummary(final SportSummary currentSport) {
    if (currentSport == null) {
      return;
    }
    this.summary = currentSport;
  }

  void setState(final SessionStage state) {
    this.state = state;
    this.announceState(state);
  }

  private void announce(final WorkoutEvent mode) {
    if (this.isAutoMotion()) {
      return;
    }
    // The milestone checks have already moved their markers before this gate, so an event skipped
    // here while audio plays or TTS is off is not retried for that step.
    if (!this.settings.isTtsEnabled() || this.speaker.isPlaying()) {
      return;
    }
    Log2.debug("fit.tts.service", "status speech :" + mode);
    this.speaker.play(new WorkoutAudioBuilder(this.context, this.summary, mode).getResourceIds());
    final String event = this.eventNameOf(mode);
    if (event != null) {
      final TrackEvent.SimpleEventBuilder builder = SportLogTracker.getInstance().getConfig().simpleBuilder();
      builder.setKey(event);
      builder.setCategory(SportTypeNames.nameOf(this.summary.sportType));
      builder.track();
    }
  }

  public void shutdown() {
    this.speaker.stop();
  }

  /**
   * TARGET and FINISH fall to the default like any unlisted event, so they get no key and are not
   * tracked.
   */
  private String eventNameOf(final WorkoutEvent mode) {
    switch (mode) {
      case TIME_FREQ: {
        return "fitness_tts_time";
      }
      case DISTANCE_FREQ: {
        return "fitness_tts_distance";
      }
      case WRIST: {
        return "fitness_tts_wrist";
      }
      default: {
        return null;
      }
    }
  }

  boolean isBusy() {
    return this.speaker.isPlaying();
  }

  void setStopListener(final StopListener stopListener) {
    Log2.debug("fit.tts.service", "setStopListener");
    this.speaker.setCompletionListener(stopListener);
  }

  private float currentValueOf(final SportDataType targetType, final SportSummary currentSport) {
    // Returns -1 for a null summary or an unmapped type, which keeps progress at 0 in
    // reachedTargetStep.
    float v = -1.0f;
    if (currentSport == null) {
      return v;
    }
    switch (targetType) {
      case Distance: {
        v = (float)currentSport.distance;
        break;
      }
      case Calorie: {
        v = currentSport.calories;
        break;
      }
      case Steps: {
        v = (float)currentSport.steps;
        break;
      }
      case Duration: {
        v = (float)currentSport.durationMillis;
        break;
      }
      case Group: {
        v = (float)currentSport.group;
        break;
      }
      default: {
        v = -1.0f;
        break;
      }
    }
    return v;
  }

  static {
    IMPERIAL_DISTANCE_STEP = Units.IMPERIAL.toMeters(1.0f);
  }

  public interface StopListener {
    void onStopped();
  }
}

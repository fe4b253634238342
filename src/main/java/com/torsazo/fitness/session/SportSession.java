/*
 * Adds sport states to the generic Session state machine: target, countdown, pause timeout, pool
 * length and auto-pause disabling. Timed transitions run through a Scheduler. Each accepted state
 * change cancels all pending timers and posts only the one the new state needs. Subclasses
 * register data sources in onPrepare through helpers: calorie and distance trackers built from the
 * user profile, and heart-rate and step providers that switch to mock sensors while a mock session
 * runs. PauseEvent data drives auto-pause and resume, and the session mode and motion phase are
 * published through subjects.
 */
package com.torsazo.fitness.session;

import android.Manifest;
import android.content.Context;

import lib.common.base.android.task.Scheduler;
import lib.common.base.util.log.Log2;
import lib.common.app.core.lifecycle.Observable;
import lib.common.fit.core.observable.Subject;
import com.app.sport.core.sensor.profile.UserProfile;
import c.c.b.a.support.SensorSupport;
import app.sensor.mock.MockCommandHandler;
import app.sensor.mock.MockSensor;
import app.sensor.mock.MockSensorRegistry;

import com.torsazo.fitness.sport.util.FeatureSupport;
import c.c.b.a.support.PermissionChecker;
import com.torsazo.fitness.metrics.CalorieTracker;
import com.torsazo.fitness.metrics.DistanceTracker;
import com.torsazo.fitness.metrics.StepsSync;
import com.torsazo.fitness.metrics.StepsTracker;
import com.torsazo.fitness.motion.HeartRateSensor;
import com.torsazo.fitness.motion.StepCounterSensor;
import com.torsazo.fitness.motion.StepDetectorSensor;
import com.torsazo.fitness.sport.metrics.DistanceDataItem;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.MotionDataPoint;
import com.torsazo.fitness.sport.metrics.MotionStateDataPoint;
import com.torsazo.fitness.sport.metrics.PauseEvent;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.info.WearInfo;

import session.Session;
import session.SessionStage;
import session.SessionState;

public abstract class SportSession extends Session<SportDataPoint> {
  /**
   * These states are static, so every transition added to them is shared by all SportSession
   * instances.
   */
  public static final SessionState targetState = new SessionState("Target", SessionStage.Preparing);
  public static final SessionState countingState =
      new SessionState("Counting", SessionStage.Preparing);
  public static final SessionState pauseTimeoutState =
      new SessionState("PauseTimeout", SessionStage.Pausing);
  public static final SessionState autoPauseDisablingState =
      new SessionState("AutoPauseDisabling", SessionStage.Pausing);
  public static final SessionState poolLengthState =
      new SessionState("PoolLengthSetting", SessionStage.Preparing);

  /**
   * All three are milliseconds. PAUSE_TIMEOUT is 1000 * 60 * 30 = 1,800,000, i.e. 30 minutes
   * in a pause.
   */
  private static final int AUTO_RESUME_DISABLING_TIME = 3000;
  private static final int COUNTDOWN_TIME = 3000;
  private static final int PAUSE_TIMEOUT = 1000 * 60 * 30;

  protected WearInfo wearInfo;
  protected final Context context;

  /**
   * modeSubject publishes on every setSessionMode call, including repeats; motionPhaseSubject
   * publishes only when the phase changes.
   */
  private final Subject<SessionMode> modeSubject = new Subject<>();
  private final Subject<Integer> motionPhaseSubject = new Subject<>();
  private final Scheduler scheduler;
  private final SportType sportType;
  /**
   * PauseEvents pause and resume the session only while this is true; disableAutoPause clears it.
   */
  private boolean autoPauseEnabled = true;
  /**
   * When this is Voice, startPreparing skips the target state and goes straight to the countdown.
   */
  private ScreenMode feedbackMode = ScreenMode.Default;
  private int motionPhase = 0;
  private SessionMode sessionMode = SessionMode.UserAction;
  /**
   * The tasks are kept as fixed instances so that scheduler.remove can cancel exactly the
   * runnables posted earlier.
   */
  private final Runnable countdownTask = () -> transitTo(STARTED_STATE);
  private final Runnable autoPauseDisablingTask = () -> transitTo(STARTED_STATE);
  private final Runnable pauseTimeoutTask = () -> transitTo(pauseTimeoutState);

  protected SportSession(Context context, SportType sportType) {
    // Uses the shared SessionTaskHolder scheduler; the package-private constructor accepts another
    // scheduler.
    this(context, sportType, SessionTaskHolder.getInstance());
  }

  private void enterAutoPause() {
    transitTo(AUTO_PAUSING_STATE);
  }

  /**
   * The disabling state returns to started after 3000 ms; the transition table only allows it from
   * auto-pausing.
   */
  public void disableAutoPause() {
    transitTo(autoPauseDisablingState);
    setAutoPauseEnabled(false);
  }

  public int getMotionPhase() {
    return motionPhase;
  }

  public Observable<Integer> getMotionPhaseSubject() {
    return motionPhaseSubject;
  }

  public SessionMode getSessionMode() {
    return sessionMode;
  }

  public Observable<SessionMode> getModeSubject() {
    return modeSubject;
  }

  public SportType getSportType() {
    return sportType;
  }

  public void startCounting() {
    transitTo(countingState);
  }

  public void startPreparing() {
    // From targetState only counting or stopped is allowed, so non-voice sessions still pass
    // through the countdown.
    if (feedbackMode == ScreenMode.Voice) {
      transitTo(countingState);
    } else {
      transitTo(targetState);
    }
  }

  public void resetSessionMode() {
    setSessionMode(SessionMode.UserAction);
  }

  protected void restoreFromSummary(SportRecord summary) {
    // The base restore only sets the elapsed time; subclasses extend it to replay their metrics.
    setTime(summary.duration);
  }

  /**
   * All three tasks are removed first, so a state change always cancels a countdown, pause timeout
   * or disabling delay left over from the previous state; at most one is posted again. Example:
   * entering PAUSING posts pauseTimeoutTask for 1,800,000 ms, and any change before then removes
   * it.
   */
  protected void scheduleStateTimers(SessionState newState) {
    scheduler.remove(countdownTask);
    scheduler.remove(pauseTimeoutTask);
    scheduler.remove(autoPauseDisablingTask);
    if (newState == countingState) {
      scheduler.postDelayed(countdownTask, COUNTDOWN_TIME);
    } else if (newState == PAUSING_STATE || newState == AUTO_PAUSING_STATE) {
      scheduler.postDelayed(pauseTimeoutTask, PAUSE_TIMEOUT);
    } else if (newState == autoPauseDisablingState) {
      scheduler.postDelayed(autoPauseDisablingTask, AUTO_RESUME_DISABLING_TIME);
    }
  }

  @Override
  protected void initTransitions() {
    super.initTransitions();
    // Preparing's inherited transitions are replaced, leaving only started, stopped, target,
    // counting and pausing.
    PREPARING_STATE.clearTransitions();
    PREPARING_STATE.addTransition(STARTED_STATE);
    PREPARING_STATE.addTransition(STOPPED_STATE);
    PREPARING_STATE.addTransition(targetState);
    PREPARING_STATE.addTransition(countingState);
    PREPARING_STATE.addTransition(PAUSING_STATE);

    targetState.addTransition(countingState);
    targetState.addTransition(STOPPED_STATE);

    countingState.addTransition(STARTED_STATE);
    countingState.addTransition(PAUSING_STATE);

    // Manual and automatic pauses both time out into pauseTimeoutState; from there the session may
    // resume, pause again or stop.
    PAUSING_STATE.addTransition(pauseTimeoutState);
    AUTO_PAUSING_STATE.addTransition(pauseTimeoutState);
    // Only an automatic pause can move into the disabling state.
    AUTO_PAUSING_STATE.addTransition(autoPauseDisablingState);
    pauseTimeoutState.addTransition(STARTED_STATE);
    pauseTimeoutState.addTransition(PAUSING_STATE);
    pauseTimeoutState.addTransition(AUTO_PAUSING_STATE);
    pauseTimeoutState.addTransition(STOPPED_STATE);

    autoPauseDisablingState.addTransition(STARTED_STATE);
    autoPauseDisablingState.addTransition(STOPPED_STATE);
  }

  protected CalorieTracker createCalorieTracker() {
    CalorieTracker calorieTracker = new CalorieTracker();
    UserProfile userInfo = getUserProfile();
    // With no profile, a weight of 0 is passed to the calorie tracker.
    float weight = userInfo == null ? 0.0f : userInfo.weight;
    calorieTracker.setProfile(
        new CalorieTracker.UserProfile(weight, sportType));
    return calorieTracker;
  }

  protected DistanceTracker createDistanceTracker() {
    DistanceTracker distanceTracker = new DistanceTracker();
    UserProfile userInfo = getUserProfile();
    float height = userInfo == null ? 0.0f : userInfo.height;
    float weight = userInfo == null ? 0.0f : userInfo.weight;
    distanceTracker.setHeightAndWeight(height, weight);
    return distanceTracker;
  }

  /**
   * When context is null, wearInfo stays unset; the register helpers check context first and so
   * never reach wearInfo in that case.
   */
  SportSession(Context context, SportType sportType, Scheduler scheduler) {
    super(sportType.name());
    this.sportType = sportType;
    this.context = context;
    this.scheduler = scheduler;
    if (context != null) {
      wearInfo = WearInfo.getInstance(context);
    }
  }

  /**
   * Returns null for any sport type not listed in the switch.
   */
  public static SportSession createSession(Context context, SportType sportType) {
    SportSession session = null;
    switch (sportType) {
      case IndoorRunning:
        session = new IndoorRunningSession(context);
        break;
      case OutdoorWalk:
        session = new OutdoorWalkSession(context);
        break;
      case OutdoorRunning:
        session = new OutdoorRunningSession(context);
        break;
      case OutdoorBike:
        session = new OutdoorBikeSession(context);
        break;
      case FreeWorkout:
        session = new FreeWorkoutSession(context);
        break;
      case AutoWalking:
        session = new AutoWalkingSession(context);
        break;
      case AutoRunning:
        session = new AutoRunningSession(context);
        break;
      case AutoCycling:
        session = new AutoCyclingSession(context);
        break;
      case Swimming:
        session = new SwimmingSession(context);
        break;
      case AutoSwimming:
        session = new AutoSwimmingSession(context);
        break;
      default:
        break;
    }
    return session;
  }

  protected void registerHeartRate(SessionContext registrar) {
    if (context == null) {
      return;
    }
    // All three must hold: a heart-rate sensor, the data_hrm switch, and the BODY_SENSORS
    // permission.
    if (SensorSupport.hasHeartRateSensor(context) && wearInfo.isEnabled("data_hrm")
        && PermissionChecker.hasPermission(context, Manifest.permission.BODY_SENSORS)) {
      // Use the mock provider while a mock session is running.
       if (MockCommandHandler.isSessionStarted()) {
         registerMockProvider(registrar, "HEART_RATE");
       } else {
         registrar.register(HeartRateDataPoint.class, new HeartRateSensor(context));
       }
    }
  }

  protected void registerStepProviders(SessionContext registrar) {
    if (context == null) {
      return;
    }
    // In a mock session only the mock step counter and StepsTracker are registered. Otherwise the
    // real counter is used and, when the feature is supported, StepsSync is added as the source
    // for PauseEvent, the data dispatchData uses for auto-pause.
    if (wearInfo.isEnabled("data_step")) {
      if (MockCommandHandler.isSessionStarted()) {
        registerMockProvider(registrar, "STEP_COUNTER");
        registrar.register(DistanceDataItem.class, new StepsTracker());
      } else {
        registrar.register(MotionDataPoint.class, new StepCounterSensor(context));
        registrar.register(DistanceDataItem.class, new StepsTracker());
        if (FeatureSupport.isSupported()) {
          registrar.register(PauseEvent.class, new StepsSync());
          registrar.register(MotionStateDataPoint.class, new StepDetectorSensor(context), false);
        }
      }
    }
  }

  /**
   * Sets the session mode and publishes it.
   */
  public void setSessionMode(SessionMode sessionMode) {
    this.sessionMode = sessionMode;
    modeSubject.next(sessionMode);
  }

  /**
   * Observers are notified only when the phase actually changes.
   */
  public void setMotionPhase(int phase) {
    if (phase != motionPhase) {
      motionPhaseSubject.next(phase);
    }
    motionPhase = phase;
  }

  public void restoreFromRecord(SportRecord summary) {
    // Walks preparing then started so the restore runs on a running session, then leaves the
    // session paused.
    transitTo(PREPARING_STATE);
    transitTo(STARTED_STATE);
    restoreFromSummary(summary);
    transitTo(PAUSING_STATE);
  }

  public void setFeedbackMode(ScreenMode feedbackMode) {
    this.feedbackMode = feedbackMode;
  }

  public void setAutoPauseEnabled(boolean enabled) {
    autoPauseEnabled = enabled;
  }

  @Override
  protected boolean enterState(SessionState newState) {
    // Timers are rescheduled only when the base class accepted the new state.
    if (super.enterState(newState)) {
      scheduleStateTimers(newState);
      return true;
    }
    return false;
  }

  @Override
  protected void dispatchData(SportDataPoint data) {
    super.dispatchData(data);
    // Every data point is dispatched first; after that, a paused event enters auto-pause and any
    // other PauseEvent calls start(), both only while auto-pause is enabled.
    if (data instanceof PauseEvent && autoPauseEnabled) {
      PauseEvent pauseEvent = (PauseEvent) data;
      if (pauseEvent.isPaused()) {
        enterAutoPause();
      } else {
        start();
      }
    }
  }

  protected void registerMockProvider(SessionContext registrar, String sensorName) {
    Log2.debug(logTag(), "Register mock provider %s to session.", sensorName);
    // Looks up the mock sensor by name and registers it under the data type that sensor reports.
    MockSensor sensor = (MockSensor) MockSensorRegistry.getSensors().get(sensorName);
    registrar.register(
        sensor.getDataType(), sensor);
  }
}

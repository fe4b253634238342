/*
 * Runs the sport session as an Android service and holds the one current session in sportSession.
 * A session starts in one of two ways: the user starts it through LocalBinder (UserAction mode),
 * or START_SPORT/STOP_SPORT intents from motion detection start or stop it (AutoMotion mode);
 * onCreate also rebuilds a session from any record the tracker restores. attachSession connects
 * the session's state, mode and data observables to the tracker, threshold notifier, status
 * broadcaster, foreground controller, state tracker and, except for swimming, a speech announcer;
 * unbindSession removes the same links. An auto session ends through an exact alarm that sends
 * STOP_SPORT_NOW back to this service, so a later detection can cancel that stop or queue another
 * sport type behind it. The wake lock follows the session stage, and each path point from the
 * tracker feeds a heart-rate warning check.
 */
package com.torsazo.fitness.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.AlarmManagerCompat;

import app.track.TrackEvent.SimpleEventBuilder;
import app.track.TrackEvent.NumberEventBuilder;
import lib.common.base.util.log.Log2;
import lib.core.health.heartrate.HealthDataManager;
import lib.core.health.heartrate.HrWarningFeature;
import lib.wear.device.permission.PermissionRequest;
import app.session.intent.IntentUtils;
import app.sensor.mock.MockListenerRegistry;
import app.sensor.mock.MockCommandHandler;
import app.sensor.mock.MockSensorRegistry;
import app.sensor.mock.MockSession;
import lib.core.wear.fitness.api.model.DeviceProfile;
import lib.core.wear.fitness.api.model.HeartRateLimitType;
import lib.core.wear.fitness.api.model.LegacySportType;
import session.DataListener;
import session.Session;
import session.SessionStage;
import session.SessionState;
import lib.core.wear.fitness.base.ForegroundHelper;
import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.ObservableValue;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import lib.common.fit.core.data.ValueListener;
import c.c.b.a.support.ServiceIdleTimer;

import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SessionUpdate;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportGroundTruth;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.core.sport.location.ClientLocationSource;
import com.torsazo.fitness.core.sport.location.LocationSourceListener;
import com.torsazo.fitness.core.sport.mock.MockHeartRateSensor;
import com.torsazo.fitness.core.sport.mock.MockStepSensor;
import com.torsazo.fitness.core.sport.mock.MockSwimTripSensor;
import com.torsazo.fitness.core.sport.mock.location.MockLocationSource;
import com.torsazo.fitness.session.AutoMotionSession;
import com.torsazo.fitness.session.AutoSwimmingSession;
import com.torsazo.fitness.session.FreeWorkoutSession;
import com.torsazo.fitness.session.OutdoorSession;
import com.torsazo.fitness.session.PathRecorder;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.session.SportSession;
import com.torsazo.fitness.session.SportSessionTracker;
import com.torsazo.fitness.session.SwimmingSession;
import com.torsazo.fitness.data.storage.FitnessStorage;
import com.torsazo.fitness.location2.GmsLocationClient;
import com.torsazo.fitness.location2.MmsLocationClient;
import com.torsazo.wear.fitness.aw.R;
import com.torsazo.wear.info.DeviceInfo;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ThresholdNotifier calls back into onThresholdReached, which starts VibrateService; that service
 * is stopped again in onDestroy.
 */
public class SessionService extends Service implements ThresholdNotifier.Callback {
    /**
     * Static, so every instance shares it. When false, WakelockAlarmReceiver is scheduled and
     * cancelled instead of holding a wake lock. releaseWakeLock also releases a lock taken while it
     * was still true.
     */
    static boolean holdWakeLockWhileWorkout = true;
    /**
     * Added as a listener on every attached session and supplies the summary, point and status
     * observables the helper objects listen to; it is created in onCreate and set to null in
     * onDestroy.
     */
    SportSessionTracker sessionTracker;
    // The session can be null.
    SportSession sportSession;
    /**
     * Started only for UserAction sessions in attachSession, and stopped both in unbindSession and
     * in onDestroy.
     */
    SensorDataHub sensorHub;
    Context context;
    /**
     * Built in a field initializer, before onCreate runs; it is registered in onCreate and
     * unregistered first thing in onDestroy.
     */
    private final BroadcastReceiver powerSaveReceiver = createPowerSaveReceiver();
    /**
     * Set once the stop alarm is armed and cleared by cancelDelayStop; while it is set,
     * scheduleAutoMotionStop keeps the deadline already armed instead of moving it.
     */
    private boolean delayStopScheduled = false;
    /**
     * Read again from the developer settings every time createSession runs, so a settings change
     * only takes effect for the next session.
     */
    private boolean rawDataCollectionEnabled = false;
    private ServiceIdleTimer idleTimer;
    private PowerManager.WakeLock wakeLock;
    private ValueListener<SessionState> stateListener;
    private DataListener<SportDataPoint> dataListener;
    private RawDataCollector rawDataCollector;
    private ThresholdNotifier thresholdNotifier;
    private SportMotionPolicy motionPolicy;
    private SessionStatusBroadcaster statusBroadcaster;
    private ForegroundController foregroundController;
    private SessionStateTracker stateTracker;
    private SportDataUpdater sportDataUpdater;
    private SpeechAnnouncer speechAnnouncer;
    /**
     * The type most recently passed to enterAutoMotion; startAutoSport compares new detections
     * with it, and it picks the stop delay in scheduleAutoMotionStop.
     */
    SportType autoMotionType = SportType.Unknown;

    /**
     * A detected type waiting for the current auto session to stop; stopAutoSport starts it and
     * then resets it to Unknown.
     */
    SportType pendingAutoSportType = SportType.Unknown;

    /**
     * Set through scheduleAutoMotionStop's argument, and cleared by stopAutoSport or when the same
     * type is detected again while a stop is scheduled.
     */
    boolean autoStopPending = false;
    private AlarmManager alarmManager;

    private MockCommands mockCommands;

    /**
     * Set by startForegroundWith and cleared by stopForegroundMode; directStopService reads it to
     * decide whether it must enter the foreground before stopping.
     */
    private boolean inForeground = false;
    /**
     * Stays true while heart rate stays at or above the limit, so the warning activity opens only
     * once for each crossing.
     */
    private boolean hrWarningSent;
    /**
     * Time of the point that crossed the limit; sendHrWarningFinish broadcasts it and then resets
     * it to 0.
     */
    private long hrWarningStartTime;
    /**
     * Read once in onCreate; checkHeartRateWarning returns early on every point when it is false.
     */
    private boolean hrWarningAvailable;
    /**
     * Added to the tracker's point subject in attachSession and removed in unbindSession, so the
     * heart-rate check runs only while a session is attached.
     */
    final ValueListener<PathRecorder.PathState> pathListener = (observable, pathState) -> {
                    SessionService.this.onHeartRateUpdate(pathState);
                };
    /**
     * Holds the motion-phase binding that attachSession adds for non-UserAction sessions;
     * unbindSession clears it.
     */
    private SubscriptionGroup subscriptions = new SubscriptionGroup();

    /**
     * Runs only after an auto session has ended and its end notification was handled, and posts
     * the auto-motion notification when the body sensor permission is missing.
     */
    private void checkBodySensorPermission() {
        if (!PermissionRequest.hasPermission(SessionService.this, "android.permission.BODY_SENSORS")) {
            NotificationHelper.showAutoMotionNotification(context);
        }
    }

    /**
     * startAutoSport uses this to ignore every detection while the user has started a session by
     * hand.
     */
    private boolean hasUserActionSession() {
        return sportSession != null &&
                sportSession.getSessionMode() == SessionMode.UserAction;
    }

    private BroadcastReceiver createPowerSaveReceiver() {
        return new PowerSaveModeReceiver(this);
    }

    /**
     * Hands the final summary and the device profile to the collector, then drops the reference,
     * so a new collector is built for the next session.
     */
    private void destroyRawDataCollector() {
        if (!rawDataCollectionEnabled || rawDataCollector == null) {
            return;
        }
        Log2.d("fit.service.session", "Destroy raw data collector.");
        SportRecord summary = sessionTracker.getSummary();
        rawDataCollector.bindSession(summary, new DeviceInfo(this).getProfile());
        rawDataCollector = null;
    }

    /**
     * Each call builds an equal PendingIntent (same component, action and request code 0), so the
     * platform matches it to the one already issued; that lets cancelDelayStop cancel the armed
     * alarm with a freshly built intent.
     */
    private PendingIntent createStopSportIntent() {
        Intent intent = new Intent(this, SessionService.class);
        intent.setAction("com.torsazo.fitness.action.STOP_SPORT_NOW");
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * In alarm mode the extended wake-lock alarm is cancelled; in either mode, a lock still held
     * from lock mode is released and the field cleared.
     */
    private void releaseWakeLock() {
        if (!holdWakeLockWhileWorkout) {
            WakelockAlarmReceiver.cancelAlarm(this);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            Log2.i("fit.service.session", "Release wake lock %s", "fit:session");
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * While an announcement is still playing, the timer restart and the announcer shutdown are
     * deferred to its stop listener. The listener checks idleTimer for null because it may fire
     * after onDestroy has cleared the field. In the other branch, any idle announcer is left in
     * place.
     */
    private void stopRecordingAndCleanup() {
        if (speechAnnouncer != null && speechAnnouncer.isBusy()) {
            // Let the current announcement finish before releasing the timer.
            speechAnnouncer.setStopListener(() -> {
                if (idleTimer != null) {
                    idleTimer.restartTimer();
                }
                speechAnnouncer.shutdown();
                speechAnnouncer = null;
            });
        } else {
            idleTimer.restartTimer();
        }
    }

    /**
     * Only when markActive() returns false does the service start itself. From Android O a
     * background start must use startForegroundService, and the service must then call
     * startForeground soon after or the system stops it with an error.
     */
    private void startServiceIfNeeded() {
        // The intent built here has no action, so onStartCommand only marks the timer active and
        // returns START_STICKY.
        if (!idleTimer.markActive()) {
            Log2.d("fit.service.session", "Starting service");
            Intent startIntent = new Intent(getApplicationContext(), SessionService.class);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(startIntent);
            } else {
                startService(startIntent);
            }
        }
    }

    /**
     * Reached through the system dump facility; outside developer mode it falls back to the
     * default Service dump, and in developer mode the arguments go to the mock command handler.
     */
    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        FitnessSettings settings = FitnessSettings.getInstance(this);
        if (!settings.isDevMode()) {
            super.dump(fd, writer, args);
            return;
        }
        mockCommands.dump(writer, args);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log2.d("fit.service.session", "Session Service onCreate");
        context = this;
        // sensorHub, sessionTracker, the listeners and idleTimer must exist before the restore
        // below, because attachSession registers them and calls idleTimer.markActive().
        sensorHub = new SensorDataHub(this);
        sessionTracker = new SportSessionTracker(FitnessStorage.getInstance());
        thresholdNotifier = new ThresholdNotifier();
        thresholdNotifier.setCallback(this);
        dataListener = new SessionDataListener(this);
        ServiceIdleTimer idleTimer = new ServiceIdleTimer(this);
        idleTimer.setTag("fit.service.session");
        this.idleTimer = idleTimer;
        // The rebuilt session always gets UserAction mode, whatever mode the record was made in,
        // so isAutoSportActive is false for it and auto detection leaves it alone.
        SessionUpdate restoreUpdate = sessionTracker.restoreRecord();
        if (restoreUpdate != null) {
            SportRecord record = restoreUpdate.getRecord();
            sportSession = createSession(record.sportType, SessionMode.UserAction);
            if (sportSession != null) {
                attachSession(sportSession);
            }
            // updateSessionData does nothing when createSession returned null.
            updateSessionData(record);
            if (sportDataUpdater != null) {
                sportDataUpdater.setSportType(record.sportType);
            }
        }
        IntentFilter filter = new IntentFilter("com.torsazo.ticwear.action.POWER_SAVE_MODE_CHANGED");
        registerReceiver(powerSaveReceiver, filter);
        // The alarm manager and the mock commands are set up after the restore above; the restore
        // path through attachSession does not touch either of them.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mockCommands = new MockCommands();
        mockCommands.registerCommands();
        motionPolicy = new SportMotionPolicy(this);
        hrWarningAvailable = HrWarningFeature.isAvailable();
    }

    @Override
    public void onDestroy() {
        // The session is stopped and unbound here, but finishRecord is not called and sportSession
        // is not cleared, unlike in endSession.
        super.onDestroy();
        Log2.d("fit.service.session", "Session Service onDestroy");
        unregisterReceiver(powerSaveReceiver);
        if (sportSession != null) {
            sportSession.stop();
            unbindSession(sportSession);
        }
        // Cleared only after unbindSession, which still needs the tracker to remove its listeners.
        sessionTracker = null;
        idleTimer.stop();
        idleTimer = null;
        // Stops any vibration that onThresholdReached started.
        stopService(new Intent(getApplicationContext(), VibrateService.class));
        mockCommands.reset();
        if (sensorHub != null) {
            sensorHub.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log2.d("fit.service.session", "onStartCommand:%s, startId:%d", intent, startId);
        idleTimer.markActive();
        if (intent == null) {
            return START_STICKY;
        }
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "com.torsazo.fitness.action.STOP_SPORT":
                    stopAutoSportWithCallback(() -> {
                        directStopService(startId);
                    });
                    break;
                case "com.torsazo.fitness.action.START_SPORT":
                    // The extra holds a legacy code; when it is missing, the code of
                    // LegacySportType.Unknown is used, and that value goes through the same
                    // conversion and fromCode lookup.
                    SportType sportType = SportType.fromCode(
                            MetricConverter.legacyCodeToSportCode(
                                    intent.getIntExtra("sport_type", LegacySportType.Unknown.getCode())));
                    // The callback runs only when the detection leads to no session change, and it
                    // stops the service for this startId.
                    startAutoSport(sportType, () -> {
                        directStopService(startId);
                    });
                    break;
                // This is the action carried by the alarm from createStopSportIntent, so the
                // delayed auto stop arrives here.
                case "com.torsazo.fitness.action.STOP_SPORT_NOW":
                    stopAutoSport();
                    break;
            }
        }
        return START_STICKY;
    }

    /**
     * Static, so the setting covers the wake-lock choice of whatever service instance next
     * acquires or releases.
     */
    public static void setHoldWakeLockWhileWorkout(boolean enabled) {
        holdWakeLockWhileWorkout = enabled;
        Log2.d("fit.service.session", "Hold wake lock while workout? %s", enabled);
    }

    /**
     * A service started with startForegroundService must call startForeground, so when it is not
     * yet in the foreground it posts notification 1110 and enters the foreground before stopSelf.
     * stopSelf(startId) stops the service only if startId is the latest start.
     */
    private void directStopService(int startId) {
        Log2.d("fit.service.session", "directStopService: %d, foreground:%b", startId, inForeground);
        if (!inForeground) {
            ForegroundHelper.createNotification(this, 1110, R.drawable.ic_launcher_small,
                    getString(R.string.ad_keep_track_content));
            ForegroundHelper.startForeground(this);
        }
        stopSelf(startId);
    }

    @SuppressLint("WakelockTimeout")
    private void acquireWakeLock() {
        if (!holdWakeLockWhileWorkout) {
            WakelockAlarmReceiver.acquireExtendedWakeLock(this);
            return;
        }
        releaseWakeLock();
        Log2.i("fit.service.session", "Acquire wake lock %s", "fit:session");
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "fit:session");
        wakeLock.acquire();
    }

    /**
     * Both conditions are needed: an auto sport type restored in UserAction mode does not count as
     * active.
     */
    private boolean isAutoSportActive() {
        if (sportSession != null) {
            Log2.d("fit.service.session",
                    "Auto Sport %s is work, mode:%s",
                    sportSession.getSportType(), sportSession.getSessionMode());
        }
        return sportSession != null
                && sportSession.getSportType().isAuto()
                && sportSession.getSessionMode() == SessionMode.AutoMotion;
    }

    /**
     * Always passes true, so the stop is marked pending even when an alarm is already armed.
     */
    void scheduleDelayStop() {
        scheduleAutoMotionStop(true);
    }

    /**
     * Only AutoMotion sessions are stopped; a UserAction session keeps running. Example: auto
     * running is active and cycling is detected, so pendingAutoSportType becomes AutoCycling and
     * the alarm is armed; when STOP_SPORT_NOW arrives, running is stopped with stopSession(false)
     * and cycling is entered.
     */
    void stopAutoSport() {
        autoStopPending = false;
        cancelDelayStop();
        if (sportSession != null && sportSession.getSessionMode() == SessionMode.AutoMotion) {
            stopSession(false);
        }
        if (pendingAutoSportType != SportType.Unknown) {
            enterAutoMotion(pendingAutoSportType);
            pendingAutoSportType = SportType.Unknown;
        }
    }

    /**
     * Acts only while the session is in its preparing state; the motion policy starts only for
     * AutoMotion sessions, and endSession stops it again.
     */
    public void startAutoMotionData() {
        if (this.sportSession != null && this.sportSession.getState() == Session.PREPARING_STATE) {
            this.sportSession.startPreparing();
            if (this.sportSession.getSessionMode() == SessionMode.AutoMotion) {
                this.motionPolicy.start(this.sportSession, this.sessionTracker);
            }
        }
    }

    /**
     * stopForeground(true) also removes the foreground notification.
     */
    void stopForegroundMode() {
        inForeground = false;
        stopForeground(true);
        Log2.d("fit.service.session", "Stop Foreground");
    }

    /**
     * Removes the stage listener before releasing the lock, so no later stage change can acquire
     * it again for this session.
     */
    private void detachSession(SportSession session) {
        session.getStateObservable().removeListener(stateListener);
        releaseWakeLock();
    }

    /**
     * Safe to call when nothing is armed; endSession and stopAutoSport call it unconditionally.
     */
    void cancelDelayStop() {
        Log2.d("fit.service.session", "cancel delay stop");
        alarmManager.cancel(createStopSportIntent());
        delayStopScheduled = false;
    }

    /**
     * True only when the most recent component's package appears in the pkg_list resource; an
     * empty recent list gives false.
     */
    boolean isCoveredByWearApp() {
        List<String> packageList = Arrays.asList(getResources().getStringArray(R.array.pkg_list));
        List<ComponentName> componentNameList = DeviceInfo.getInstance(context).getRecentComponents();
        Log2.d("fit.service.session", "componentNameList:%s", componentNameList);
        return componentNameList.size() >= 1 &&
                packageList.contains(componentNameList.get(0).getPackageName());
    }

    /**
     * Checks run in this order: a manual session blocks everything; the global auto-detection
     * switch; the per-type switch; an active auto session of the same or a different type; a
     * covering app; and only then is the new type entered.
     */
    private void startAutoSport(SportType type, Runnable runnable) {
        if (hasUserActionSession()) {
            Log2.d("fit.service.session", "Start AutoSport Have Manual Sport!");
            runnable.run();
            return;
        }
        {
            // With detection switched off, an active auto session is stopped at once, with no
            // delay and no queued type; otherwise the service is told to stop.
            final boolean autoMotionEnabled = FitnessSettings.getInstance(this).isAutoDetection();
            if (!autoMotionEnabled) {
                Log2.d("fit.service.session", "autoMotionEnabled:%b", autoMotionEnabled);
                if (isAutoSportActive()) {
                    Log2.d("fit.service.session", "Have AutoSport Switch disabled");
                    pendingAutoSportType = SportType.Unknown;
                    stopAutoSport();
                } else {
                    runnable.run();
                }
                return;
            }
        }
        // A disabled type clears any queued type and starts the delayed stop for the running auto
        // session instead of stopping it at once.
        final boolean enabled = FitnessSettings.getInstance(context).isAutoSportEnabled(type);
        Log2.d("fit.service.session", "%s enabled:%b", type, enabled);
        if (!enabled) {
            Log2.d("fit.service.session", "Auto Sport Type %s NOT SUPPORT Or Not Enabled", type);
            pendingAutoSportType = SportType.Unknown;
            if (isAutoSportActive()) {
                scheduleDelayStop();
            } else {
                runnable.run();
            }
            return;
        }
        if (isAutoSportActive()) {
            // Re-detecting the running type withdraws a scheduled stop; detecting another type
            // queues it, and stopAutoSport starts it once the delayed stop fires.
            if (autoMotionType == type) {
                if (delayStopScheduled) {
                    autoStopPending = false;
                    cancelDelayStop();
                }
                return;
            } else {
                Log2.d("fit.service.session", "Next SportType :%s", type);
                pendingAutoSportType = type;
                scheduleDelayStop();
                return;
            }
        }
        // When a covering app is on top, the detection is dropped and the service is told to stop.
        if (isCoveredByWearApp()) {
            Log2.d("fit.service.session", "Have cannot coverage app!");
            runnable.run();
            return;
        }
        enterAutoMotion(type);
    }

    /**
     * Hours are shown only when nonzero, and minutes are rounded up from the remainder. Example:
     * 3,725,000 ms gives 1 hour; the remainder 125,000 ms divided by 60,000 is 2.08, rounded up to
     * 3 minutes; 59,000 ms gives 0 hours and 1 minute.
     */
    private void showEndNotification(SportRecord record) {
        if (!FitnessSettings.getInstance(this).isEndNotification()) {
            return;
        }
        Log2.d("fit.service.session", "A-R Result Notification Enabled!");
        StringBuilder durationText = new StringBuilder();
        long duration = record.duration;
        long tempHour = TimeUnit.MILLISECONDS.toHours(duration);
        if (tempHour != 0) {
            durationText.append(getString(R.string.simplfy_hour, tempHour));
        }
        long temp = duration - TimeUnit.HOURS.toMillis(1L) * tempHour;
        int tempMin = (int) Math.ceil(temp / 60000.0f);
        durationText.append(getString(R.string.simplfy_minute, tempMin));
        String text = getString(R.string.ad_end_notification, durationText.toString(),
                getSportTitle(record.sportType));
        // The colour span starts at the first occurrence of the leading number (hours, or minutes
        // when there are no hours) and runs to the end of the text.
        int keyWordIndex = text.indexOf(tempHour == 0 ? String.valueOf(tempMin) :
                String.valueOf(tempHour));
        SpannableStringBuilder styledStr = new SpannableStringBuilder(text);
        styledStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fit_major)),
                keyWordIndex, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        NotificationHelper.showAutoMotionResultNotification(this, styledStr, record.sessionId);
    }

    /**
     * Undoes attachSession, helper by helper; each helper is skipped when its field is null, so
     * unbinding a session whose setup was partial is allowed.
     */
    private void unbindSession(SportSession session) {
        session.removeListener(sessionTracker);
        session.removeListener(thresholdNotifier);
        session.removeListener(dataListener);
        if (sportDataUpdater != null) {
            session.getStateObservable().removeListener(sportDataUpdater.sessionStatusListener);
            sessionTracker.getSummarySubject().removeListener(sportDataUpdater.sportRecordListener);
            session.getModeSubject().removeListener(sportDataUpdater.sessionModeListener);
            session.removeListener(sportDataUpdater);
            // Cleared so that a later swimming session, which gets no announcer, does not take
            // this one over.
            sportDataUpdater = null;
        }
        if (speechAnnouncer != null) {
            speechAnnouncer.unregisterGesture();
            speechAnnouncer.shutdown();
            speechAnnouncer = null;
        }
        // Drops the motion-phase binding an auto session added.
        subscriptions.clear();
        session.getStateObservable().removeListener(sessionTracker.getUpdateListener());
        if (statusBroadcaster != null) {
            session.getStateObservable().removeListener(statusBroadcaster.stateCallback);
            sessionTracker.getSummarySubject().removeListener(statusBroadcaster.summaryCallback);
            sessionTracker.getPointSubject().removeListener(pathListener);
            // sendInitStatus and onStatusReported run before their owners are nulled, so the final
            // status and foreground update still go out.
            statusBroadcaster.sendInitStatus();
            statusBroadcaster = null;
        }
        if (foregroundController != null) {
            session.getStateObservable().removeListener(foregroundController.sessionStatusListener);
            session.getModeSubject().removeListener(foregroundController.sessionModeListener);
            sessionTracker.getStatusSubject().removeListener(foregroundController.phaseListener);
            sessionTracker.getSummarySubject().removeListener(foregroundController.sportRecordListener);
            foregroundController.onStatusReported(null);
            foregroundController = null;
        }
        if (stateTracker != null) {
            session.getStateObservable().removeListener(stateTracker.stateListener);
            sessionTracker.getStatusSubject().removeListener(stateTracker.gpsStatusListener);
            stateTracker = null;
        }
        // During a mock session the cleanup is left to MockCommands.stopMock, which calls
        // stopRecordingAndCleanup itself.
        if (!MockCommandHandler.isSessionStarted()) {
            stopRecordingAndCleanup();
        }
        // The stage listener and wake lock go first; then the raw collector gets the summary,
        // which the tracker still holds because finishRecord has not run yet.
        detachSession(session);
        destroyRawDataCollector();
        if (sensorHub != null) {
            sensorHub.stop();
        }
    }

    /**
     * The flag is passed on as endSession's withNotification; stopAutoSport passes false and
     * LocalBinder.stopUserSession passes true.
     */
    void stopSession(boolean force) {
        endSession(force, false);
    }

    /**
     * One lambda is created lazily and reused for every session, so the removeListener in
     * detachSession matches the instance that was added.
     */
    private void bindSessionListener(SportSession session) {
        if (stateListener == null) {
            // Hold the wake lock only while the session is in an active stage.
            stateListener = (observable, state) -> {
                if (isActiveStage(state.stage)) {
                    acquireWakeLock();
                } else {
                    releaseWakeLock();
                }
            };
        }
        session.getStateObservable().addListener(stateListener);
    }

    /**
     * Sent at every session end, even when no warning was launched, in which case start_time is 0;
     * only receivers holding the heart-rate permission get it.
     */
    private void sendHrWarningFinish(Context context) {
        Intent intent = new Intent("com.torsazo.wear.action.HR_WARNING_FINISH");
        intent.putExtra("start_time", hrWarningStartTime);
        context.sendBroadcast(intent, "com.torsazo.ticwear.permission.HEART_RATE");
        hrWarningStartTime = 0;
        hrWarningSent = false;
    }

    /**
     * Only the four auto types have titles; every other type yields the literal text "unknown".
     */
    private String getSportTitle(SportType sportType) {
        switch (sportType) {
            case AutoRunning:
                return getString(R.string.fit_running_auto);
            case AutoCycling:
                return getString(R.string.fit_cycling_auto);
            case AutoWalking:
                return getString(R.string.fit_walking_auto);
            case AutoSwimming:
                return getString(R.string.fit_swimming_auto);
            default:
                return "unknown";
        }
    }

    /**
     * Combines the model, brand, OS version and app version from DeviceInfo into a DeviceProfile.
     */
    private static DeviceProfile buildDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo(context);
        return DeviceProfile.of(deviceInfo.getModel(), deviceInfo.getBrand(),
                deviceInfo.getOsVersion(), deviceInfo.getAppVersion());
    }

    /**
     * An existing collector is kept, so a restore or re-attach does not replace it.
     */
    private void setupRawDataCollector(SportSession session) {
        if (!rawDataCollectionEnabled) {
            return;
        }

        Log2.d("fit.service.session", "Setup raw data collector.");
        if (rawDataCollector == null) {
            rawDataCollector = new RawDataCollector(this, session);
        }
    }

    /**
     * With no auto session, the callback stops the service right away. Otherwise any queued type
     * is cleared, so the delayed stop ends auto motion without starting a new sport.
     */
    private void stopAutoSportWithCallback(Runnable callback) {
        if (!isAutoSportActive()) {
            Log2.d("fit.service.session", "Stop AutoSport, Have AutoSport Session == NULL");
            callback.run();
            return;
        }
        pendingAutoSportType = SportType.Unknown;
        scheduleDelayStop();
    }

    private void onHeartRateUpdate(PathRecorder.PathState pathState) {
        checkHeartRateWarning(pathState);
    }

    /**
     * Uses notification ID 1110, the same one directStopService posts, so the two replace each
     * other rather than stacking.
     */
    void startForegroundWith(Notification notification) {
        inForeground = true;
        startForeground(1110, notification);
    }

    /**
     * autoMotionType is set before the session starts, so a stop scheduled later takes its delay
     * from this type.
     */
    private void enterAutoMotion(SportType type) {
        Log2.d("fit.service.session", "enterAutoMotion:%s", type);
        autoMotionType = type;
        startSession(type, false);
        startAutoMotionData();
    }

    /**
     * The pending flag is stored even when the method returns early. Only the first call arms the
     * alarm; later calls keep the earlier deadline. The delay depends on the auto type and on
     * whether the motion phase is 1, and ELAPSED_REALTIME_WAKEUP fires it even while the device
     * sleeps.
     */
    void scheduleAutoMotionStop(boolean pending) {
        autoStopPending = pending;
        if (delayStopScheduled) {
            return;
        }
        if (sportSession == null) {
            return;
        }
        if (sportSession.getSessionMode() != SessionMode.AutoMotion) {
            return;
        }
        Log2.d("fit.service.session", "auto motion stop sport delay.");
        AlarmManagerCompat.setExact(alarmManager, AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + autoMotionType.getStopDelay(
                        sportSession.getMotionPhase() == 1),
                createStopSportIntent());
        delayStopScheduled = true;
    }

    private void startSession(SportType sportType, boolean manual) {
        SessionMode mode = manual ? SessionMode.UserAction : SessionMode.AutoMotion;
        thresholdNotifier.reset();
        // The tracker record is started before the session is created, because attachSession reads
        // the summary's session id and sport type for the status broadcaster.
        sessionTracker.startRecord(
                sportType,
                mode,
                getDeviceId(this),
                DeviceInfo.getSource(this));
        sportSession = createSession(sportType, mode);
        if (sportSession != null) {
            attachSession(sportSession);
            sportSession.prepare();
        }
        if (sportDataUpdater != null) {
            sportDataUpdater.setSportType(sportType);
        }
    }

    /**
     * Runs in this order: cancel the alarm, stop and unbind the session, stop the motion policy
     * for auto sessions, send the heart-rate finish broadcast, then finish the record. Manual
     * sessions, or an auto session with no summary, only cancel notifications. Auto sessions log
     * their duration and are deleted when drop is set or isLongEnough fails; a 45,500 ms session
     * logs as 45s through integer division.
     */
    void endSession(boolean withNotification, boolean drop) {
        cancelDelayStop();
        boolean onAutoMotion = false;
        if (sportSession != null) {
            onAutoMotion = sportSession.getSessionMode() == SessionMode.AutoMotion;
            sportSession.stop();
            unbindSession(sportSession);
            sportSession.setSessionMode(null);
            if (onAutoMotion) {
                motionPolicy.stop();
            }
            sportSession = null;
        }
        sendHrWarningFinish(getApplicationContext());
        SessionUpdate summaryUpdate = sessionTracker.finishRecord();
        if (!onAutoMotion || summaryUpdate == null) {
            NotificationHelper.cancelAllNotifications(this);
        } else {
            SportRecord summary = summaryUpdate.getRecord();
            NumberEventBuilder durationEvent = SportLogTracker.getInstance().getConfig().numberBuilder();
            durationEvent.setKey("auto_workout_duration");
            durationEvent.setValue(summary.duration);
            durationEvent.setLabel(summary.sportType.name());
            durationEvent.track();
            if (drop || !summary.isLongEnough()) {
                Log2.i("fit.service.session", "Sport session %s too short (%ds<%ds) Or Need Delete.",
                        summary.sessionId, summary.duration / 1000, summary.sportType.minDurationMillis() / 1000);
                FitnessStorage.getInstance().deleteSession(summary.sessionId);
                NotificationHelper.cancelAllNotifications(this);
            } else {
                // The end notification and the permission check happen only when withNotification
                // is false, which is the auto-stop path through stopSession(false).
                if (!withNotification) {
                    showEndNotification(summary);
                    checkBodySensorPermission();
                    SimpleEventBuilder receiveEvent = SportLogTracker.getInstance().getConfig().simpleBuilder();
                    receiveEvent.setKey("end_notification_receive");
                    receiveEvent.track();
                }
            }
        }
    }

    private void updateSessionData(SportRecord record) {
        if (sportSession == null) {
            return;
        }
        sportSession.restoreFromRecord(record);
    }

    private SportSession createSession(SportType type, SessionMode mode) {
        // The raw-data setting is read here so setupRawDataCollector and the binder see the value
        // chosen for this session.
        rawDataCollectionEnabled = FitnessSettings.getInstance(this).isDevRawDataEnabled();
        SportSession session = SportSession.createSession(this, type);
        if (session != null) {
            session.setUserProfile(new DeviceInfo(this).getProfile());
            session.setAutoPauseEnabled(FitnessSettings.getInstance(this).isAutoPauseEnable());
            session.setSessionMode(mode);
        }
        // SportSession.createSession may return null; the instanceof check then skips the location.
        if (session instanceof OutdoorSession) {
            LocationSourceListener source;
            // A running mock session always gets the mock location source; otherwise a provider
            // value of 1 selects the Mms client and any other value selects the Gms client.
            if (MockCommandHandler.isSessionStarted()) {
                source = new MockLocationSource();
            } else if (DeviceInfo.getInstance(this).getLocationProvider() == 1) {
                source = new ClientLocationSource(new MmsLocationClient(this));
            } else {
                source = new ClientLocationSource(new GmsLocationClient(this));
            }
            ((OutdoorSession) session).setLocationOptions(source);
        }
        return session;
    }

    private static String getDeviceId(Context context) {
        return new DeviceInfo(context).getDeviceId();
    }

    /**
     * Starts the service if needed, registers the wake-lock stage listener and the raw collector;
     * sensors start only for UserAction sessions, while other sessions get a motion-phase binding
     * kept in subscriptions.
     */
    private void attachSession(SportSession session) {
        session.addListener(sessionTracker);
        session.addListener(thresholdNotifier);
        session.addListener(dataListener);
        if (session.getSportType() != SportType.Swimming) {
            if (speechAnnouncer != null) {
                // The old announcer's stop listener is cleared before shutdown; a deferred
                // listener from stopRecordingAndCleanup would otherwise set speechAnnouncer to
                // null after the new one is stored.
                speechAnnouncer.setStopListener(null);
                speechAnnouncer.shutdown();
                speechAnnouncer = null;
            }
            speechAnnouncer = new SpeechAnnouncer(this);
            sportDataUpdater = new SportDataUpdater(speechAnnouncer);
        }
        // For swimming, unbindSession has already cleared sportDataUpdater, so no updater or
        // announcer is attached.
        if (sportDataUpdater != null) {
            session.addListener(sportDataUpdater);
            session.getStateObservable().addListener(sportDataUpdater.sessionStatusListener);
            sessionTracker.getSummarySubject().addListener(sportDataUpdater.sportRecordListener);
            session.getModeSubject().addListener(sportDataUpdater.sessionModeListener);
        }
        // The summary comes from startRecord in startSession, or from restoreRecord in onCreate.
        SportRecord summary = sessionTracker.getSummary();
        statusBroadcaster = new SessionStatusBroadcaster(this, summary.sessionId, summary.sportType);
        session.getStateObservable().addListener(statusBroadcaster.stateCallback);
        session.getStateObservable().addListener(sessionTracker.getUpdateListener());
        sessionTracker.getSummarySubject().addListener(statusBroadcaster.summaryCallback);
        sessionTracker.getPointSubject().addListener(pathListener);
        foregroundController = new ForegroundController(this);
        session.getStateObservable().addListener(foregroundController.sessionStatusListener);
        session.getModeSubject().addListener(foregroundController.sessionModeListener);
        sessionTracker.getStatusSubject().addListener(foregroundController.phaseListener);
        sessionTracker.getSummarySubject().addListener(foregroundController.sportRecordListener);
        stateTracker = new SessionStateTracker(this);
        session.getStateObservable().addListener(stateTracker.stateListener);
        sessionTracker.getStatusSubject().addListener(stateTracker.gpsStatusListener);
        startServiceIfNeeded();
        bindSessionListener(session);
        setupRawDataCollector(session);
        if (session.getSessionMode() == SessionMode.UserAction) {
            sensorHub.start(session, sessionTracker);
        } else {
            subscriptions.add(ObservableBinder.bind(session.getMotionPhaseSubject(),
                    new MotionedCallback(this, session)));
        }
    }

    @Override
    public void onThresholdReached(SportDataType sportDataType) {
        startService(new Intent(this, VibrateService.class));
    }

    /**
     * Running, Preparing and AutoPausing count as active and keep the wake lock; every other stage
     * releases it.
     */
    boolean isActiveStage(SessionStage stage) {
        return stage == SessionStage.Running ||
                stage == SessionStage.Preparing ||
                stage == SessionStage.AutoPausing;
    }

    /**
     * The feature flag and device capability are checked on every point. A warning opens only on a
     * rising crossing. Example with a limit of 150: points 148, 152, 155, 149, 151 launch at 152,
     * stay quiet at 155, rearm at 149 and launch again at 151 with a new start time.
     */
    private void checkHeartRateWarning(PathRecorder.PathState state) {
        boolean hasHealthCapability = DeviceInfo.getInstance(this).getCapabilities()
                .contains(getString(R.string.capability_health_hr_warning));
        if (!hrWarningAvailable || !hasHealthCapability) {
            Log2.d("fit.service.session", "fitness hr warning not work, " +
                            "feature available is %s, has capability is %s",
                    hrWarningAvailable, hasHealthCapability);
            return;
        }

        HealthDataManager healthDataManager = HealthDataManager.getInstance(this.getApplicationContext());
        boolean cableHrStarted = healthDataManager.isHeartRateStarted();

        if (state == null || state.track == null || !cableHrStarted) {
            return;
        }

        SportPoint point = state.track;
        if (point.time <= 0 || point.heartRate <= 0 || !cableHrStarted) {
            return;
        }

        // The limit is looked up for the time of this point.
        int warningHrLimit = FitnessStorage.getInstance().getHeartRateLimit(context, 0L, point.time);

        if (point.heartRate >= warningHrLimit) {
            if (!hrWarningSent) {
                hrWarningStartTime = point.time;
                launchHrWarning(context, point.heartRate, hrWarningStartTime);
            }
            hrWarningSent = true;
        }

        if (point.heartRate < warningHrLimit) {
            hrWarningSent = false;
        }
    }

    private void launchHrWarning(Context context, int hr, long startTime) {
        // Nothing is launched when the action resolves to no intent; start and end times are both
        // set to the crossing time.
        Intent intent = IntentUtils.resolveIntent(context, "com.torsazo.wear.action.HR_WARNING");
        if (intent == null) {
            return;
        }

        intent.putExtra("limit_type",
                HeartRateLimitType.HeartRateWarningFitnessUpperLimit.getCode());
        intent.putExtra("value", hr);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", startTime);

        context.startActivity(intent);
    }

    public class LocalBinder extends Binder {
        /**
         * Refuses while any session exists; the new session always runs in UserAction mode. It
         * returns true only when createSession produced a session, although the tracker record was
         * already started either way.
         */
        public boolean startSession(SportType sportType) {
            if (sportSession != null) {
                return false;
            }
            SessionService.this.startSession(sportType, true);
            return sportSession != null;
        }

        /**
         * A null target leaves the tracker and notifier unchanged, but the session's user profile
         * is still refreshed.
         */
        public void setTarget(SportDataPoint target) {
            if (target != null) {
                sessionTracker.setTarget(target);
                thresholdNotifier.setThreshold(target);
                if (sportDataUpdater != null) {
                    sportDataUpdater.summary.setTarget(target.type, MetricConverter.getPointValue(target));
                }
            }
            if (sportSession != null) {
                sportSession.setUserProfile(new DeviceInfo(context).getProfile());
            }
        }

        void disableAutoPause() {
            if (sportSession != null) {
                sportSession.disableAutoPause();
            }
        }

        /**
         * Returns null whenever there is no session, even though the tracker may still hold a
         * summary.
         */
        SportRecord getSportRecord() {
            if (!hasSession()) {
                return null;
            }
            return sessionTracker.getSummary();
        }

        SportDataPoint getTarget() {
            if (!hasSession()) {
                return null;
            }
            return MetricConverter.fromRecord(
                    sessionTracker.getSummary().target,
                    sessionTracker.getSummary().targetValue);
        }

        SportType getSportType() {
            if (!hasSession()) {
                return null;
            }
            return sessionTracker.getSummary().sportType;
        }

        SessionState getSessionState() {
            if (sportSession != null) {
                return sportSession.getState();
            }
            return null;
        }

        /**
         * Works without a session because it reads the tracker, not the session.
         */
        ObservableValue<GpsStatusDataPoint> getStatusSubject() {
            return (ObservableValue<GpsStatusDataPoint>) sessionTracker.getStatusSubject();
        }

        /**
         * With no session this reports UserAction instead of null.
         */
        SessionMode getSessionMode() {
            if (sportSession == null) {
                return SessionMode.UserAction;
            }
            return sportSession.getSessionMode();
        }

        /**
         * With no session it returns a new observable that this service never stores or updates,
         * so listeners added to it get no values from here.
         */
        ObservableValue<SessionMode> getModeSubject() {
            if (sportSession == null) {
                return new ObservableValue<>();
            }
            return (ObservableValue<SessionMode>) sportSession.getModeSubject();
        }

        ObservableValue<SportRecord> getSummarySubject() {
            return (ObservableValue<SportRecord>) sessionTracker.getSummarySubject();
        }

        ObservableValue<PathRecorder.PathState> getPointSubject() {
            return (ObservableValue<PathRecorder.PathState>) sessionTracker.getPointSubject();
        }

        /**
         * Returns null with no session, unlike getModeSubject.
         */
        ObservableValue<SessionState> getStateSubject() {
            if (sportSession != null) {
                return (ObservableValue<SessionState>) sportSession.getStateObservable();
            }
            return null;
        }

        boolean hasSession() {
            return sportSession != null;
        }

        final void pauseSession() {
            if (sportSession != null) {
                sportSession.pause();
            }
        }

        final void startGroup() {
            if (sportSession instanceof FreeWorkoutSession) {
                ((FreeWorkoutSession) sportSession).startGroup();
            }
        }

        final void resumeSession() {
            if (sportSession != null) {
                sportSession.start();
            }
        }

        /**
         * Restarts preparation when the session is still preparing, then resets the mode only for
         * the two auto session classes.
         */
        final void resetAutoMotion() {
            startAutoMotionData();
            if (sportSession instanceof AutoMotionSession ||
                    sportSession instanceof AutoSwimmingSession) {
                sportSession.resetSessionMode();
            }
        }

        /**
         * Leaves the target page: the 3 s countdown runs, then the session starts.
         */
        final void startCounting() {
            if (sportSession != null) {
                sportSession.startCounting();
            }
        }

        /**
         * Passes true, so endSession skips the end notification for a session stopped by the user.
         */
        final void stopUserSession() {
            stopSession(true);
        }

        /**
         * For a swimming session the same value is also used as the pool length.
         */
        void setIntensity(int intensity) {
            sessionTracker.setIntensity(intensity);
            if (sportSession instanceof SwimmingSession) {
                ((SwimmingSession) sportSession).setPoolLength(intensity);
            }
        }

        void setFeedbackMode(ScreenMode mode) {
            if (sportSession != null) {
                sportSession.setFeedbackMode(mode);
            }
        }

        final void endGroup() {
            if (sportSession instanceof FreeWorkoutSession) {
                ((FreeWorkoutSession) sportSession).endGroup();
            }
        }

        /**
         * Ground truth is dropped unless raw collection is on and a collector exists.
         */
        final void setGroundTruth(SportGroundTruth groundTruth) {
            if (rawDataCollectionEnabled && rawDataCollector != null) {
                rawDataCollector.setGroundTruth(groundTruth);
            }
        }
    }

    /**
     * Mock commands act only during a dump: writer is set just for the duration of handleCommand,
     * and every command returns at once when it is null, so registry callbacks outside a dump do
     * nothing.
     */
    private class MockCommands {
        private PrintWriter writer;

        private void startMock() {
            if (writer == null) {
                return;
            }
            startServiceIfNeeded();
            writer.println("Service mock started");
        }

        private void stopMock() {
            if (writer == null) {
                return;
            }
            stopRecordingAndCleanup();
            writer.println("Service mock stopped");
        }

        /**
         * Called once from onCreate; it wires the start and stop actions, three shell commands and
         * three mock sensors.
         */
        private void registerCommands() {
            MockSession.setStartAction(this::startMock);
            MockSession.setStopAction(this::stopMock);
            MockListenerRegistry.register("start", this::startSport);
            MockListenerRegistry.register("show", this::printStatus);
            MockListenerRegistry.register("stop", this::stopSport);
            MockSensorRegistry.register("STEP_COUNTER", new MockStepSensor());
            MockSensorRegistry.register("HEART_RATE", new MockHeartRateSensor());
            MockSensorRegistry.register("SWIM_TRIP", new MockSwimTripSensor());
        }

        private void dump(PrintWriter wr, String[] args) {
            wr.println("Dump Fitness Service");
            wr.println("Args: " + Arrays.toString(args));
            wr.println();
            // Set before the handler runs and cleared after, so command output goes only to this
            // dump's writer.
            writer = wr;
            boolean handled = MockCommandHandler.handleCommand(wr, args);
            writer = null;
            if (!handled) {
                wr.println("Normal dump finished");
            }
        }

        private void stopSport(String... args) {
            if (writer == null) {
                return;
            }
            if (sportSession == null) {
                writer.println("No session needs to stop");
                return;
            }
            // Delegates to stopAutoSport, which ends only an AutoMotion session.
            stopAutoSport();
            writer.println("Session stopped");
        }

        private void reset() {
            MockCommandHandler.reset();
        }

        /**
         * args[0] must be an exact SportType name; swimming also needs the pool length in args[1].
         * Example: "Swimming 25" enters auto motion for swimming and sets a 25 pool length. Any
         * exception, such as an unknown name or a non-numeric length, prints the stack trace and
         * the list of types other than Unknown.
         */
        private void startSport(String... args) {
            if (writer == null) {
                return;
            }
            if (sportSession != null) {
                SportRecord summary = sessionTracker.getSummary();
                writer.println("Already have session: " + summary.sessionId);
                return;
            }
            if (args.length < 1) {
                writer.println("Please specific sport type.");
                return;
            }
            try {
                SportType sportType = SportType.valueOf(args[0]);
                if (sportType == SportType.Swimming && args.length < 2) {
                    writer.println("Please specific pool length.");
                    return;
                }
                enterAutoMotion(sportType);
                if (sportType == SportType.Swimming) {
                    ((SwimmingSession) sportSession).setPoolLength(Integer.valueOf(args[1]));
                }
                writer.println("Session started");
                printStatus();
            } catch (Exception ex) {
                writer.println("Session start failed.");
                writer.println();
                ex.printStackTrace(writer);
                writer.println();
                writer.println("Try specific a valid sport type: dump-sleep session start <type>");
                writer.println("<type> should be one of:");
                for (SportType type : SportType.values()) {
                    if (type != SportType.Unknown) {
                        writer.println("\t" + type.name());
                    }
                }
            }
        }

        /**
         * Prints the session id and state name, or "No session".
         */
        private void printStatus(String... args) {
            if (writer == null) {
                return;
            }
            if (sportSession != null) {
                SportRecord summary = sessionTracker.getSummary();
                writer.println("Session: " + summary.sessionId);
                SessionState state = sportSession.getState();
                writer.println("\tStatus: " + state.name);
            } else {
                writer.println("No session");
            }
        }
    }
}

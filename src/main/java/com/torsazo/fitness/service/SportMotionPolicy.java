/*
 * Manages auto-detected sport sessions for SessionService. start posts a foreground notification,
 * sets motion phase 1, subscribes to the tracker's summaries and the session's mode and state, and
 * listens for settings changes. The first summary to reach the sport's auto-detect duration enters
 * auto motion once, either opening the main screen or ending the session. A switch to user-action
 * mode hands the session to manual use and stops the policy. Turning off the setting for the
 * current auto sport stops that sport. stop releases the foreground state, resets the phase and
 * removes all listeners.
 */
package com.torsazo.fitness.service;

import android.app.Notification;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import app.track.TrackEvent;
import lib.common.base.util.log.Log2;

import session.SessionStage;
import session.SessionState;
import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.SubscriptionGroup;

import com.torsazo.fitness.feature.SportCheck;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.notification.SportKeyMapper;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.session.SportSession;
import com.torsazo.fitness.session.SportSessionTracker;
import com.torsazo.fitness.tracking.SportLogTracker;

final class SportMotionPolicy implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SubscriptionGroup subscriptions = new SubscriptionGroup();
    /**
     * Makes onAutoMotionEnter act only once. It is reset by user-action mode and by a Stopped
     * stage.
     */
    private boolean autoMotionEntered = false;

    private SessionService service;
    private SportSession session;
    private SportSessionTracker tracker;

    /**
     * The latest summary and state are cached for the sport notification and for the drainage
     * check on stop.
     */
    private SportRecord sportRecord;
    private SessionState sessionState;

    SportMotionPolicy(final SessionService service) {
        this.service = service;
    }

    /**
     * Clears first so that a repeated start does not bind twice. Requires session and tracker,
     * which start assigns before calling this.
     */
    private void subscribeStreams() {
        subscriptions.clear();
        subscriptions.add(ObservableBinder.bind(tracker.getSummarySubject(),
                (__, record) -> {
                    if (record == null) {
                        return;
                    }

                    sportRecord = record;
                    // When the recorded duration reaches the sport's auto-detect threshold, the
                    // motion phase becomes 2 and auto motion is entered. Later passing summaries are
                    // ignored through autoMotionEntered.
                    if (record.duration >= record.sportType.getAutoDetectDuration()) {
                        // The comparison is >=, so a duration equal to the threshold already
                        // qualifies.
                        session.setMotionPhase(2);
                        onAutoMotionEnter(sportRecord.sportType);
                    }
                }
        ));

        subscriptions.add(ObservableBinder.bind(session.getModeSubject(),
                (__, sessionMode) -> {
                    if (sessionMode == null) {
                        return;
                    }

                    Log2.debug("fit.motion.policy", "session-mode:%s", sessionMode);
                    // stop drops the foreground state and all listeners first. The sport
                    // notification then re-enters the foreground, built from the cached record and
                    // stage.
                    if (sessionMode == SessionMode.UserAction) {
                        autoMotionEntered = false;
                        tracker.setSessionMode(SessionMode.UserAction);
                        stop();
                        // Update the notification for manual users.
                        updateNotification(false);
                    }
                }
        ));

        subscriptions.add(ObservableBinder.bind(session.getStateObservable(),
                (__, state) -> {
                    if (state == null) {
                        return;
                    }

                    sessionState = state;
                    Log2.debug("fit.motion.policy", "Sport State:%s", state.stage);

                    // A Stopped stage resets the motion phase and re-arms auto detection. An auto
                    // swimming record on a supported device also opens the drainage screen.
                    if (state.stage == SessionStage.Stopped) {
                        session.setMotionPhase(0);
                        autoMotionEntered = false;

                        if (sportRecord != null
                                && sportRecord.sportType == SportType.AutoSwimming
                                && SportCheck.isSupported(service)) {
                            NotificationHelper.openDrainageActivity(service);
                        }
                    }

                    if (state.stage == SessionStage.AutoPausing) {
                        // When an auto stop is already pending, neither the AutoPausing nor the
                        // Running branch changes it.
                        if (!service.autoStopPending) {
                            Log2.debug("fit.motion.policy", "auto-pause stop delay");
                            // Add a delayed Stop
                            service.scheduleAutoMotionStop(false);
                        }
                    } else if (state.stage == SessionStage.Running) {
                        if (!service.autoStopPending) {
                            Log2.debug("fit.motion.policy", "auto-pause restore");
                            // Restore from pause
                            service.cancelDelayStop();
                        }
                    }
                }
        ));
    }

    /**
     * Call this method to release the service from foreground state manually.
     */
    private void stopForegroundService() {
        // Foreground mode is only entered on O and later by updateNotification(true), so only
        // those versions leave it here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.stopForegroundMode();
        }
    }

    private void clearSubscriptions() {
        subscriptions.clear();
    }

    /**
     * Starts following the given session and tracker.
     **/
    void start(final SportSession session, final SportSessionTracker tracker) {
        // Uses only the service, so it can run before session and tracker are assigned.
        updateNotification(true);

        this.session = session;
        this.tracker = tracker;
        // The motion phase is 1 while followed, 2 after auto detection, and 0 after stop or a Stopped
        // stage.
        session.setMotionPhase(1);
        subscribeStreams();

        // Unregistered again in stop.
        FitnessSettings.getInstance(service)
                .getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override public void onSharedPreferenceChanged(
            final SharedPreferences sharedPreferences, final String key) {
        // A key that maps to Unknown is not a sport switch.
        final SportType type = SportKeyMapper.toSport(key);
        // Skip invalid keys
        if (type == SportType.Unknown) {
            return;
        }

        final boolean checked = FitnessSettings.getInstance(service).isSettingEnabled(key);
        Log2.debug("fit.motion.policy", "Key Switched:%s, %b", key, checked);

        // The auto sport stops only when a switch is turned off and its sport matches the current
        // auto type or the mapping returned null. For example, turning off OutdoorWalk while
        // autoMotionType is OutdoorWalk clears the pending type and stops it, while turning off
        // another sport does nothing.
        if (!checked && (type == null || type == service.autoMotionType)) {
            service.pendingAutoSportType = SportType.Unknown;
            service.stopAutoSport();
        }
    }

    private void onAutoMotionEnter(final SportType sportType) {
        if (autoMotionEntered) {
            return;
        }
        autoMotionEntered = true;

        Log2.debug("fit.motion.policy", "onAutoMotionEnter:%s", sportType);
        // The main screen opens with empty extras, and the device vibrates, only when the reminder
        // rules allow it.
        if (!service.isCoveredByWearApp()) {
            if (canStartSession(sportType)) {
                Log2.debug("fit.motion.policy", "Starting Activity");
                final Bundle extras = new Bundle();
                NotificationHelper.openMainWithExtras(service, extras);
                NotificationHelper.vibrateDoublePulse(service);
            }
        } else {
            Log2.debug("fit.motion.policy", "Find No Coverage PKG!");
            service.endSession(false, true);
        }

        // Report the start reminder event
        final TrackEvent.SimpleEventBuilder event = SportLogTracker.getInstance().getConfig().simpleBuilder();
        event.setKey("start_reminder");
        event.track();
    }

    /**
     * Stop the sport currently
     */
    void stop() {
        // Release foreground state
        stopForegroundService();

        // Requires start to have been called, since session is set only there.
        session.setMotionPhase(0);
        clearSubscriptions();

        FitnessSettings.getInstance(service).getPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    private void updateNotification(boolean newState) {
        Notification note;
        if (newState) {
            // The generic foreground notification is posted only on O and later. The sport
            // notification in the else branch is posted on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                note = NotificationHelper.buildForegroundNotification(service);
                service.startForegroundWith(note);
            }
        } else {
            note = NotificationHelper.buildSportNotification(service,
                    sportRecord.sessionId, sportRecord.sportType, sessionState.stage);
            service.startForegroundWith(note);
        }
    }

    private boolean canStartSession(final SportType sportType) {
        // AutoSwimming never opens the main screen; other sports need the start reminder setting
        // enabled.
        return sportType != SportType.AutoSwimming && FitnessSettings.getInstance(service).isStartReminder();
    }
}

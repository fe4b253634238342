/*
 * Sends a system broadcast with the session id, sport type and stage whenever the stage changes,
 * adding summary figures once the session has stopped. StatusCallback and SummaryCallback store
 * the latest stage and SportRecord and repost UpdateTask on the handler with a 100 ms delay, so
 * bursts of updates collapse into one broadcast. UpdateTask sends only when the stage differs from
 * the last one sent. sendInitStatus sends the Init stage directly and leaves lastState unchanged.
 */
package com.torsazo.fitness.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import lib.common.base.util.log.Log2;
import lib.common.fit.core.data.ValueListener;
import session.SessionStage;
import session.SessionState;

import com.torsazo.fitness.sport.metrics.GroupDataPoint;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;

public class SessionStatusBroadcaster {
    final Handler handler;
    final Context context;
    final String sessionId;
    final SportType fitnessType;

    SportRecord summary;
    /**
     * newState stays null until the first state update; lastState starts at Init.
     */
    SessionStage newState;
    SessionStage lastState = SessionStage.Init;

    final ValueListener<SessionState> stateCallback = new StatusCallback(this);
    final ValueListener<SportRecord> summaryCallback = new SummaryCallback(this);
    final Runnable updateTask = new UpdateTask(this);

    public SessionStatusBroadcaster(Context context, String id, SportType type) {
        this.context = context;
        this.sessionId = id;
        this.fitnessType = type;

        // Handler() binds to the Looper of the constructing thread, so this must be built on a
        // thread with a Looper; the callbacks' UpdateTask then runs there.
        this.handler = new Handler();
    }

    static void sendStatusBroadcast(
            Context context, String sessionId, SportType fitnessType, SessionStage sessionStatus,
            SportRecord summary) {
        Intent intent = new Intent("com.torsazo.ticwear.action.FITNESS_STATUS");
        String jsonFitnessType = fitnessTypeName(fitnessType);
        String jsonSessionStatus = sessionStatusName(sessionStatus);
        intent.putExtra("session_id", sessionId);
        intent.putExtra("session_status", jsonSessionStatus);
        intent.putExtra("fitness_type", jsonFitnessType);
        // Summary extras are added only for Stopped with a non-null summary; other stages carry
        // just id, status and type.
        if (sessionStatus == SessionStage.Stopped && summary != null) {
            intent.putExtra("time_from", summary.startTime);
            intent.putExtra("time_to", summary.endTime);
            intent.putExtra("duration", summary.duration);
            intent.putExtra("distance", summary.distance);
            intent.putExtra("calorie", summary.calorie);
            intent.putExtra("heart_rate", summary.heartRate);
            intent.putExtra("steps", summary.steps);
            // Group count is computed from groupTimestamps for FreeWorkout and set to -1 for every
            // other sport type.
            int exerciseCount = summary.sportType == SportType.FreeWorkout ?
                    GroupDataPoint.computeCount(summary.groupTimestamps) : -1;
            intent.putExtra("group_count", exerciseCount);
            intent.putExtra("swim_trips", summary.swimTrips);
        }
        Log2.debug("fit.status_broadcast", "Send session status broadcast: type: %s, status %s, id %s",
                jsonFitnessType, jsonSessionStatus, sessionId);
        context.sendBroadcast(intent);
    }

    public void sendInitStatus() {
        sendStatusBroadcast(context, sessionId, fitnessType, SessionStage.Init, null);
    }

    private static String fitnessTypeName(SportType type) {
        switch (type) {
            case OutdoorWalk:
                return "outdoor_walk";
            case OutdoorBike:
                return "outdoor_ride";
            case FreeWorkout:
                return "free_train";
            case IndoorRunning:
                return "indoor_run";
            case OutdoorRunning:
                return "outdoor_run";
            case Swimming:
                return "swimming";
            // Types other than the six listed map to an empty string.
            default:
                return "";
        }
    }

    private static String sessionStatusName(SessionStage status) {
        switch (status) {
            case Pausing:
                return "pausing";
            case Running:
                return "running";
            case Stopped:
                return "stopped";
            // Init and any other unlisted stage map to an empty string, so sendInitStatus sends an
            // empty session_status.
            default:
                return "";
        }
    }
}

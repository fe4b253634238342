/*
 * Builds the chain of voice prompts for a workout announcement. One constructor makes only a start
 * prompt for a session stage. The other makes a TargetPrompt head and attaches distance, duration,
 * per-sport, heart-rate and summary prompts according to sport type and event. getResourceIds
 * returns the head prompt's ids. Prompts that do not apply stay null and are still passed to
 * addPrompt.
 */
package com.torsazo.fitness.speech;

import android.content.Context;

import c.c.b.a.support.SensorSupport;

import com.torsazo.fitness.prompt.CaloriePrompt;
import com.torsazo.fitness.prompt.DistancePrompt;
import com.torsazo.fitness.prompt.StepsPrompt;
import com.torsazo.fitness.prompt.DurationPrompt;
import com.torsazo.fitness.prompt.GroupPrompt;
import com.torsazo.fitness.prompt.HeartRatePrompt;
import com.torsazo.fitness.prompt.PacePrompt;
import com.torsazo.fitness.prompt.SpeedPrompt;
import com.torsazo.fitness.prompt.StartPrompt;
import com.torsazo.fitness.prompt.TargetPrompt;
import com.torsazo.fitness.prompt.VoicePromptBase;
import com.torsazo.fitness.core.sport.data.SportSummary;
import com.torsazo.fitness.sport.metrics.SportType;

import session.SessionStage;

import java.util.List;

public class WorkoutAudioBuilder {
    /**
     * Head of the chain, set by both constructors; the other fields are set only by the summary
     * constructor, and only for the sport and event that call for them.
     */
    private VoicePromptBase sessionPlayer; // session start/finish
    private DistancePrompt introPlayer;
    private GroupPrompt freeWorkoutSummary; // for free/group workout
    private StepsPrompt walkAnnouncer; // for walk
    private PacePrompt runningAnnouncer;
    private SpeedPrompt bikeAnnouncer;
    private CaloriePrompt calorieSummary; // calorie summary

    /**
     * Only the head prompt is created; nothing is linked to it.
     */
    public WorkoutAudioBuilder(Context context, SportType workoutType, SessionStage stage) {
        // status: start
        this.sessionPlayer = new StartPrompt(context, workoutType, stage);
    }

    public List<Integer> getResourceIds() {
        return sessionPlayer.getIds();
    }

    /**
     * For example, OutdoorRunning with FINISH gets distance, duration, pace, heart rate when a
     * sensor exists, and a calorie summary.
     */
    public WorkoutAudioBuilder(Context context, SportSummary data, WorkoutEvent event) {
        // status: start
        sessionPlayer = new TargetPrompt(context, data.sportType, event, data.lastTargetProgress);

        // status: finish
        boolean played = event == WorkoutEvent.FINISH || event == WorkoutEvent.TARGET;

        // FreeWorkout and IndoorRunning get no distance prompt.
        if (data.sportType != SportType.FreeWorkout && data.sportType != SportType.IndoorRunning) {
            introPlayer = new DistancePrompt(context, data.distance, played);
        }

        // Sport types not listed, such as FreeWorkout and IndoorRunning, get no per-sport
        // announcer.
        switch (data.sportType) {
            case OutdoorRunning:
                runningAnnouncer = new PacePrompt(context, data.speed, event ==
                        WorkoutEvent.FINISH);
                break;
            case OutdoorWalk:
                walkAnnouncer = new StepsPrompt(context, data.steps);
                break;
            case OutdoorBike:
                bikeAnnouncer = new SpeedPrompt(context, data.speed, event ==
                        WorkoutEvent.FINISH);
                break;
        }
        // summary
        if (event == WorkoutEvent.FINISH) {
            if (data.sportType != SportType.FreeWorkout) {
                calorieSummary = new CaloriePrompt(context, Math.round(data.calories));
            } else {
                freeWorkoutSummary = new GroupPrompt(context, data.group);
            }
        }

        //duration
        DurationPrompt durationPrompt = new DurationPrompt(context, data.durationMillis, data.sportType != SportType.FreeWorkout && data.sportType != SportType.IndoorRunning || played);

        // Null when the device has no heart-rate sensor.
        HeartRatePrompt heartRatePrompt = SensorSupport.hasHeartRateSensor(context) ? new HeartRatePrompt(context, data.heartRate, event == WorkoutEvent.FINISH) : null;

        // link
        sessionPlayer.addPrompt(introPlayer);
        sessionPlayer.addPrompt(durationPrompt);

        sessionPlayer.addPrompt(freeWorkoutSummary);
        sessionPlayer.addPrompt(walkAnnouncer);
        sessionPlayer.addPrompt(runningAnnouncer);
        sessionPlayer.addPrompt(bikeAnnouncer);

        sessionPlayer.addPrompt(heartRatePrompt);
        sessionPlayer.addPrompt(calorieSummary);
    }
}

/*
 * Lists workout events; WorkoutAudioBuilder treats FINISH and TARGET specially when choosing
 * prompts.
 */
package com.torsazo.fitness.speech;

public enum WorkoutEvent {
    WORK_STATE,
    TIME_FREQ,
    DISTANCE_FREQ,
    TARGET,
    WRIST,
    FINISH,
}

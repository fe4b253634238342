// Stand-in for the maker's fitness base library (not served): sport categories with their
// legacy launch code, the same ids as WorkoutType.
package lib.core.fitness.base.data.sport;

import common.wear.sport.core.model.sport.WorkoutType;

public enum SportCategory {
    Unknown(WorkoutType.Unknown),
    Running(WorkoutType.Running),
    IndoorRunning(WorkoutType.IndoorRunning),
    Walking(WorkoutType.Walking),
    Cycling(WorkoutType.Cycling),
    FreeWorkout(WorkoutType.FreeWorkout),
    Swimming(WorkoutType.Swimming);

    public final int legacyCode;

    SportCategory(WorkoutType type) {
        this.legacyCode = type.id;
    }
}

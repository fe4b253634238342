// Stand-in for the maker's wear sport model (not served): the workout kinds under their legacy
// integer ids, the "sport_type" int that launchers and notifications pass to MainActivity (the
// table of MetricConverter.legacyCodeToSportCode).
package common.wear.sport.core.model.sport;

public enum WorkoutType {
    Unknown(-1),
    Running(1),
    IndoorRunning(2),
    Walking(3),
    Cycling(4),
    FreeWorkout(5),
    Swimming(6),
    AutoWalking(7),
    AutoRunning(8),
    AutoCycling(9),
    AutoSwimming(10);

    public final int id;

    WorkoutType(int id) {
        this.id = id;
    }
}

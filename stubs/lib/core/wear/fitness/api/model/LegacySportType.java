// Stand-in for the maker's fitness API model (not served): the legacy sport codes older
// launchers, the auto-detector and start intents send (MetricConverter maps them to SportType).
package lib.core.wear.fitness.api.model;

public enum LegacySportType {
    Unknown(-1),
    OutdoorRunning(1),
    IndoorRunning(2),
    OutdoorWalk(3),
    OutdoorBike(4),
    FreeWorkout(5),
    Swimming(6),
    AutoWalking(7),
    AutoRunning(8),
    AutoCycling(9),
    AutoSwimming(10);

    private final int code;

    LegacySportType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

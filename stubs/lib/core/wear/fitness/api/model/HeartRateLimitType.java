// Stand-in for the maker's fitness API model (not served): kinds of heart-rate limit warnings
// with the codes the health app takes.
package lib.core.wear.fitness.api.model;

public enum HeartRateLimitType {
    HeartRateWarningUpperLimit(1),
    HeartRateWarningLowerLimit(2),
    HeartRateWarningFitnessUpperLimit(3);

    private final int code;

    HeartRateLimitType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

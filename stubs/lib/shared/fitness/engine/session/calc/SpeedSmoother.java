// Stand-in for the maker's fitness engine (not served): exponential smoothing of a speed over
// time, so single noisy readings do not jump the shown speed.
package lib.shared.fitness.engine.session.calc;

public class SpeedSmoother {

    /** Time constant in seconds: after this long a new speed has about 63 % weight. */
    private final double timeConstant;
    private double lastTime = -1;
    private double value;

    public SpeedSmoother(double timeConstantSeconds) {
        this.timeConstant = timeConstantSeconds;
    }

    /**
     * Takes the elapsed time in seconds and a new speed, returns the smoothed speed. The first
     * reading, one going back in time, or a 0 speed (stopped) is taken as it is.
     */
    public double smooth(double timeSeconds, double speed) {
        double dt = timeSeconds - lastTime;
        if (lastTime < 0 || dt < 0 || speed <= 0 || timeConstant <= 0) {
            value = Math.max(speed, 0);
        } else {
            double alpha = dt / (timeConstant + dt);
            value += alpha * (speed - value);
        }
        lastTime = timeSeconds;
        return value;
    }
}

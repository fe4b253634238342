// Stand-in for the maker's location SDK (not served): how often to get fixes (ms) and with what
// priority (100 high accuracy, as Play services number them).
package lib.mobvoi.android.location;

public class GpsRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private long interval = 1000;
    private long fastestInterval = 1000;
    private int priority = PRIORITY_HIGH_ACCURACY;

    public GpsRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public GpsRequest setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }

    public GpsRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "GpsRequest{interval=" + interval + ", fastest=" + fastestInterval + ", priority=" + priority + "}";
    }
}

// Stand-in for the maker's fitness engine (not served): one raw sensor reading of up to four
// axes, as the raw-data recorder writes them.
package lib.common.fit.engine.data.sensor;

public class SensorSample {

    public final int sensorType;
    public final long timestamp;
    public final float x;
    public final float y;
    public final float z;
    public final float w;

    public SensorSample(int sensorType, long timestamp, float[] values) {
        this.sensorType = sensorType;
        this.timestamp = timestamp;
        this.x = values.length > 0 ? values[0] : 0f;
        this.y = values.length > 1 ? values[1] : 0f;
        this.z = values.length > 2 ? values[2] : 0f;
        this.w = values.length > 3 ? values[3] : 0f;
    }
}

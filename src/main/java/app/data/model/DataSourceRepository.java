package app.data.model;

import com.wearable.sensing.core.data.type.SensorType;

public interface DataSourceRepository extends TypedRepository<SensorType, DataPoint> {

    /**
     * Immutable. The constructor is package-private, so only this package creates requests. Times
     * are epoch milliseconds, as refresh passes 0 and the current time.
     */
    class DataRequest {
        public final SensorType sensorType;
        public final long startTime;
        public final long endTime;

        DataRequest(SensorType sensorType, long startTime, long endTime)
        {
            this.sensorType = sensorType;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}

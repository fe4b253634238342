/*
 * Declares the repository contract for data points keyed by DataType, plus the request object it
 * publishes.
 */
package app.data.model;

import com.common.health.core.data.type.DataType;

public interface DataSourceRepository extends TypedRepository<DataType, DataPoint> {

    /**
     * Immutable time-window query for one sensor type; a null type means all types.
     */
    class DataRequest {
        public final DataType sensorType;
        public final long startTime;
        public final long endTime;

        DataRequest(DataType sensorType, long startTime, long endTime)
        {
            this.sensorType = sensorType;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}

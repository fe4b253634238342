/*
 * Keeps named MockSensor instances in one static map that the `sensor emit` command looks up.
 */
package app.sensor.mock;

import java.util.Map;
import java.util.TreeMap;

public class MockSensorRegistry {
    /**
     * Shared by all instances; registering a name again replaces the previous sensor.
     */
    private static final Map<String, MockSensor> sensors = new TreeMap<>();

    MockSensorRegistry() {}

    public static void register(String name, MockSensor sensor) {
        sensors.put(name, sensor);
    }

    /**
     * Returns the live map itself, so changes a caller makes to it alter the registry.
     */
    public static Map<String, MockSensor> getSensors() {
        return sensors;
    }

    public static void clearAll() {
        sensors.clear();
    }

    /**
     * Returns false when no sensor has the name. When one does, the sensor may still drop the
     * event if it is not running.
     */
    boolean emit(String sensorName, long timestampMillis, float[] values)
    {
        MockSensor sensor = sensors.get(sensorName);
        if (sensor != null) {
            sensor.emitEvent(timestampMillis, values);
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Base for fake sensors that turn command-line timestamp/value pairs into typed data and push it
 * downstream through PausableSink. All lifecycle hooks are empty, so only the sink's own stage
 * tracking decides whether events pass.
 */
package app.sensor.mock;

import lib.common.base.util.log.Log2;
import session.PausableSink;
import session.SessionStage;
import com.wearable.sensing.core.support.LogTags;

/**
 * Mock sensor
 */
public abstract class MockSensor<Data> extends PausableSink<Data> {

    private final String sensorName;
    /**
     * Stored only to be returned by getDataType.
     */
    private final Class<? extends Data> dataType;

    public MockSensor(final String sensorName, Class<? extends Data> dataType)
    {
        this.sensorName = sensorName;
        this.dataType = dataType;
    }

    @Override
    protected void onPrepare()
    {

    }

    @Override
    protected void onStart()
    {

    }

    @Override
    protected void onResume()
    {

    }

    @Override
    protected void onPause()
    {

    }

    @Override
    protected void onStop()
    {

    }

    @Override
    protected void onAutoPause()
    {

    }

    /**
     * Events are dispatched only while the stage is Running. In any other stage the event is
     * logged and dropped, and a null result from createData is dropped silently.
     */
    void emitEvent(long timestamp, float[] values)
    {
        if (getStage() == SessionStage.Running) {
            Data data = createData(timestamp, values);
            if (data != null) {
                dispatchData(data);
            }
        } else {
            Log2.warn(getLogTag(), "Sensor %s not started, discard event %d", sensorName, timestamp);
        }
    }

    public Class<? extends Data> getDataType()
    {
        return dataType;
    }

    /**
     * create mock data here
     */
    protected abstract Data createData(long timestamp, float[] values);

    protected static String getLogTag()
    {
        return LogTags.PREFIX + "mock_sensor";
    }
}

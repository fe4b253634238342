/*
 * Tracks whether the mock is started and runs optional global start and stop hooks. It hands out
 * registry objects whose data lives in static maps.
 */
package app.sensor.mock;

public class MockSession {
    /**
     * Static, so the hooks outlive any session until resetActions clears them.
     */
    private static Runnable startAction;
    private static Runnable stopAction;

    private MockListenerRegistry listenerRegistry;
    private MockSensorRegistry sensorRegistry;
    private boolean started;

    MockSession() {}

    public static void setStartAction(Runnable startAction)
    {
        MockSession.startAction = startAction;
    }

    public static void setStopAction(Runnable stopAction)
    {
        MockSession.stopAction = stopAction;
    }

    /**
     * Created on demand; the registry's data is static, so any instance sees the same entries.
     */
    MockSensorRegistry getSensorRegistry()
    {
        if (sensorRegistry == null) {
            sensorRegistry = new MockSensorRegistry();
        }

        return sensorRegistry;
    }

    MockListenerRegistry getListenerRegistry()
    {
        if (listenerRegistry == null) {
            listenerRegistry = new MockListenerRegistry();
        }

        return listenerRegistry;
    }

    /**
     * The hook runs before the flag is set, so if it throws, started stays false.
     */
    void start()
    {
        if (startAction != null) {
            startAction.run();
        }

        started = true;
    }

    /**
     * Likewise, an exception from the stop hook leaves started true.
     */
    void stop()
    {
        if (stopAction != null) {
            stopAction.run();
        }

        started = false;
    }

    /**
     * Clear all actions
     */
    public static void resetActions()
    {
        startAction = null;
        stopAction = null;
    }

    boolean isStarted()
    {
        return started;
    }
}

// Stand-in for the maker's gesture library (not served): detects a wrist gesture on the
// framework's wrist-tilt sensor where the watch has one (type 26, android.sensor.wrist_tilt_gesture,
// a system sensor), or else on the gravity sensor as a flick: the screen turned away from the
// face and back within a second. A watch without either sensor reports no gesture.
package lib.shared.base.gesture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class WristGestureDetector {

    private static final int TYPE_WRIST_TILT_GESTURE = 26;
    /** Gravity on the screen axis below this (m/s^2) counts as turned away. */
    private static final float AWAY_Z = 2.0f;
    private static final float FACING_Z = 7.0f;
    private static final long FLICK_WINDOW_MS = 1000;

    public interface Listener {
        void onGesture(int gesture);
    }

    private final int gesture;
    private SensorManager sensorManager;
    private Listener listener;
    private long awaySince = -1;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == TYPE_WRIST_TILT_GESTURE) {
                fire();
                return;
            }
            float z = event.values[2];
            long now = SystemClock.elapsedRealtime();
            if (z < AWAY_Z) {
                if (awaySince < 0) {
                    awaySince = now;
                }
            } else if (z > FACING_Z && awaySince >= 0) {
                if (now - awaySince <= FLICK_WINDOW_MS) {
                    fire();
                }
                awaySince = -1;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private WristGestureDetector(int gesture) {
        this.gesture = gesture;
    }

    /** A detector that reports the given gesture id. */
    public static WristGestureDetector create(int gesture) {
        return new WristGestureDetector(gesture);
    }

    private void fire() {
        Listener l = listener;
        if (l != null) {
            l.onGesture(gesture);
        }
    }

    public void register(Context context, Listener listener) {
        unregister(context);
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(TYPE_WRIST_TILT_GESTURE);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        }
        if (sensor != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister(Context context) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        sensorManager = null;
        listener = null;
        awaySince = -1;
    }
}

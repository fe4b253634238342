/*
 * Drives SwimDetector through Robolectric's shadow sensor manager. setUp registers an
 * accelerometer and a gyroscope, starts the detector and records every MotionSample its listener
 * receives. swim and rest synthesize samples by advancing the shared clock t in 40 ms steps, and
 * emit hands each pair to the detector. Every 300 events emit waits until the detector's
 * accelQueue and gyroQueue are empty. awaitTrips drains the queues, then idles the main looper
 * until the expected number of trips has arrived, and the tests check their strokes, durations and
 * timestamps.
 */
package com.torsazo.fitness.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import com.torsazo.fitness.res.RawResources;
import com.torsazo.fitness.sport.metrics.MotionSample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import session.DataListener;
import session.DataSource;

/**
 * The swim detector as SwimmingSession builds it, fed a made-up 25 Hz wrist stream of freestyle
 * lengths (a gyroscope burst per stroke, 1.2 s apart, face a little down) through the sensor
 * manager, in batches of at most 12 s as the framework delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class SwimDetectorTest {
    /**
     * 40 ms between samples, giving 25 samples a second.
     */
    private static final long STEP_NS = 40_000_000L;
    /**
     * Seconds per stroke; 20 strokes take 24 s, the trip duration of 24_000 ms the tests expect.
     */
    private static final double PERIOD_S = 1.2;

    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private SwimDetector detector;
    /**
     * Filled by the listener; read only after awaitTrips has idled the main looper.
     */
    private final List<MotionSample> trips = new ArrayList<>();
    private long t0;
    /**
     * Timestamp in ns of the next event, advanced by swim and rest and read by emit.
     */
    private long t;
    /**
     * Events since the last drain, reset to zero at 300.
     */
    private int batch;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);

        // Built with the swimrbf model from RawResources, which the freestyle type check relies
        // on.
        detector = new SwimDetector(context, RawResources.swimrbf);
        detector.addListener(new DataListener<MotionSample>() {
            @Override
            public void onData(DataSource<MotionSample> source, MotionSample data) {
                trips.add(data);
            }

            @Override
            public void onError(DataSource<MotionSample> source, Throwable e) {
                // Any error from the detector fails the test at once.
                throw new AssertionError(e);
            }
        });
        // prepare, setPoolLength and start run in this order; with a 25 pool length each trip is
        // expected to report distance 1.
        detector.prepare();
        detector.setPoolLength(25);
        detector.start();
        assertTrue(sensors.hasListener(detector, accelerometer) && sensors.hasListener(detector, gyroscope));
        // Event times start at the current elapsed clock and only move forward from there.
        t0 = t = SystemClock.elapsedRealtimeNanos();
    }

    @After
    public void tearDown() {
        detector.stop();
    }

    @Test
    public void fourLengthsGiveFourFreestyleTripsOfTheirStrokes() throws Exception {
        // Each cycle is 20 strokes of 1.2 s (24 s) plus 5 s of rest, so lengths begin 29 s apart.
        for (int i = 0; i < 4; i++) {
            swim(20);
            rest(5);
        }
        List<MotionSample> got = awaitTrips(4);

        long previous = 0;
        for (MotionSample trip : got) {
            assertEquals(20, trip.strokes);
            // Allows 100 ms either way around 20 × 1.2 s.
            assertEquals(24_000, trip.duration, 100);
            assertEquals(0, trip.type); // freestyle, by the swimrbf model read through the id
            assertEquals(1f, trip.distance, 0f);
            // Session time in ms: a trip ends 2.5 s after its last stroke (seen ~0.1 s into the
            // burst at 22.8 s), the lengths 29 s apart.
            assertEquals(previous == 0 ? 25_400 : previous + 29_000, trip.timestamp, 100);
            previous = trip.timestamp;
        }
    }

    @Test
    public void aLengthSwumTwiceTheUsualTimeIsSplitIntoTwoTrips() throws Exception {
        swim(20);
        rest(5);
        swim(20);
        rest(5);
        swim(39); // missed turn: two lengths without a pause
        rest(5);
        List<MotionSample> got = awaitTrips(4);

        // The 39-stroke stretch (46.8 s, about two usual lengths) is expected to split into trips
        // of 19 and 20 strokes.
        assertEquals(19, got.get(2).strokes);
        assertEquals(20, got.get(3).strokes);
        // The split trips are back to back: the earlier one ends exactly where the later one
        // begins.
        assertEquals(got.get(3).timestamp - got.get(3).duration, got.get(2).timestamp);
        // 23_400 ms is 19.5 stroke periods of 1.2 s.
        assertEquals(23_400, got.get(3).duration, 100);
    }

    @Test
    public void stopEndsTheAnalysisBeforeTheAnalyzerIsReleased() throws Exception {
        swim(5); // packets still queued, the analysis thread busy with them
        // Read before stop, while the thread exists and is working through the queued packets.
        Thread analysis = ReflectionHelpers.getField(detector, "analysisThread");
        detector.stop();
        // stop must have ended the thread before it returns, even with packets still waiting.
        assertFalse(analysis.isAlive());
    }

    /** Strokes at the stroke period: the wrist turns up to 6 rad/s for half of each period. */
    private void swim(int strokes) throws InterruptedException {
        // End time is strokes × 1.2 s in ns; 20 strokes give 24e9 ns, that is 600 samples.
        long end = t + Math.round(strokes * PERIOD_S * 1e9);
        for (long start = t; t < end; t += STEP_NS) {
            // Phase restarts at zero on each call, so the first burst begins with the first
            // sample.
            double phase = (t - start) / 1e9 / PERIOD_S * 2 * Math.PI;
            float turn = (float) Math.max(0, 6 * Math.sin(phase));
            // Rotation is split 0.6/0.8 between x and y, so its magnitude equals turn. The
            // acceleration is the same tilted gravity vector in swim and rest.
            emit(new float[] {turn * 0.6f, turn * 0.8f, 0}, new float[] {0.9f, 9.3f, -2.9f});
        }
    }

    private void rest(int seconds) throws InterruptedException {
        // Zero rotation with the same gravity; 5 s is 125 samples.
        for (long end = t + seconds * 1_000_000_000L; t < end; t += STEP_NS) {
            emit(new float[] {0, 0, 0}, new float[] {0.9f, 9.3f, -2.9f});
        }
    }

    private void emit(float[] rotation, float[] acceleration) throws InterruptedException {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(acceleration).setTimestamp(t).build(), accelerometer);
        // The gyroscope event is stamped 1 ms after the accelerometer one, so the two streams
        // never share a timestamp.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setValues(rotation).setTimestamp(t + 1_000_000L).build(), gyroscope);
        if (++batch == 300) { // 12 s of events, one sensor batch
            batch = 0;
            // Waiting for both queues to empty keeps the stream from running more than one batch
            // ahead of the analysis.
            awaitDrained();
        }
    }

    private void awaitDrained() throws InterruptedException {
        BlockingQueue<?> acc = ReflectionHelpers.getField(detector, "accelQueue");
        BlockingQueue<?> gyro = ReflectionHelpers.getField(detector, "gyroQueue");
        // Gives up after 30 s of wall time rather than hanging; the count check in awaitTrips then
        // reports the failure.
        long deadline = System.currentTimeMillis() + 30_000;
        while ((!acc.isEmpty() || !gyro.isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(2);
        }
    }

    private List<MotionSample> awaitTrips(int count) throws InterruptedException {
        // Draining first means every emitted sample has been analysed before trips are counted.
        awaitDrained();
        long deadline = System.currentTimeMillis() + 30_000;
        while (trips.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A short extra wait and idle lets any trip beyond the expected count arrive, so the
        // equality catches it.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The message lists the trips received when the count is wrong.
        assertEquals(trips.toString(), count, trips.size());
        return trips;
    }
}

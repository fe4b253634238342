/*
 * Checks the raw sensor capture from end to end. With dev mode and the raw data setting on, a
 * running workout's accelerometer events end up in a zip under external storage, and the writer
 * then schedules an upload job. Started on a simulated Wi-Fi network, that job posts the zip as
 * Base64 inside JSON to a local HttpServer. setUp registers the sensors, starts the server and
 * writes the settings before any service is built. The posts list is the only path from the server
 * thread back to the test.
 */
package com.torsazo.fitness.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.sport.metrics.SportGroundTruth;
import com.torsazo.fitness.sport.metrics.SportType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import session.Session;

/**
 * The developer's raw data capture: a workout's motion sensor lines go to a file under external
 * storage, which is zipped and posted by the upload job to the address the setting names, here
 * a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class RawDataUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the server's handler thread and read on the test thread, hence a concurrent list.
     */
    private final List<byte[]> posts = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is kept in a field so that events can be addressed to it later. The
        // gyroscope and step counter are registered but never sent events here.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // The capture test expects this name in the zip name with its space turned into a hyphen:
        // Watch-1.
        BluetoothAdapter.getDefaultAdapter().setName("Watch 1");

        // Port 0 lets the system pick a free port, and the port actually bound is read back into
        // the upload URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files", exchange -> {
            posts.add(exchange.getRequestBody().readAllBytes());
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();

        FitnessSettings settings = FitnessSettings.getInstance(app);
        settings.setDevMode(true);
        // commit writes synchronously, unlike apply, so the settings are in place before any
        // service is created.
        settings.getPreferences().edit()
                .putBoolean("settings_dev_raw_data", true)
                .putString("dev_raw_data_upload_url",
                        "http://127.0.0.1:" + server.getAddress().getPort() + "/files")
                .commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls every 20 ms for at most 1500 rounds, about 30 s, because zipping and uploading run on
     * other threads. The final assertTrue fails the test if the condition never came true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static File[] zips() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "ticmotion")
                .listFiles((dir, name) -> name.endsWith(".zip"));
        // listFiles gives null when the folder is missing or is not a directory. Returning an
        // empty array keeps the callers' length checks and indexing simple.
        return files == null ? new File[0] : files;
    }

    /** A 12 s indoor run, the accelerometer reporting at 25 Hz. */
    private void captureWorkout(SportGroundTruth truth) {
        ServiceController<SessionService> controller = Robolectric.buildService(SessionService.class).create();
        SessionService.LocalBinder binder = (SessionService.LocalBinder) controller.get().onBind(null);
        binder.startSession(SportType.IndoorRunning);
        binder.resetAutoMotion();
        binder.startCounting();
        // Advances the looper past the 3 s countdown.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Session.STARTED_STATE, binder.getSessionState());
        // The ground truth is set once the workout is running. Its sport id is what the zip name
        // must end with.
        binder.setGroundTruth(truth);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // 300 rounds of 40 ms make 12 s at 25 Hz. Each round advances the clock before sending, so
        // every event carries a later elapsed-realtime timestamp.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer)
                    .setValues(new float[] {0.5f, 0f, 9.8f})
                    .setTimestamp(SystemClock.elapsedRealtimeNanos())
                    .build());
        }
        // Stops the session and then destroys the service. What follows happens on other threads,
        // which is why callers wait with waitFor.
        binder.stopUserSession();
        controller.destroy();
    }

    private static List<String> unzipLines(byte[] zip) throws Exception {
        List<String> lines = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry = in.getNextEntry();
            // The upload must hold a .txt entry first, and only that first entry is read.
            assertTrue(entry.getName(), entry.getName().endsWith(".txt"));
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The watch is on Wi-Fi and the upload job starts. */
    private RawDataUploadJobService startJobOnWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Gives the active network Wi-Fi transport before the job service is created.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        RawDataUploadJobService job = Robolectric.buildService(RawDataUploadJobService.class).create().get();
        // Called with no parameters. A true result means the job goes on working in the background
        // and reports jobFinished later.
        assertTrue(job.onStartJob(null));
        return job;
    }

    /**
     * The upload folder's path exists but cannot be listed (a file stands there: as root, a folder
     * without read rights would still list): the job finishes and asks for a later try.
     */
    @Test
    public void anUploadFolderThatCannotBeListedFinishesTheJobForALaterTry() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "ticmotion");
        // Only the parent folder is created. An ordinary file then takes the upload folder's name,
        // so the path exists but cannot be listed.
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        RawDataUploadJobService job = startJobOnWifi();
        waitFor(() -> shadowOf(job).getIsJobFinished());
        // A reschedule is requested and the completion flag stays false: the job gave up for now
        // without marking the upload done.
        assertTrue(shadowOf(job).getIsRescheduleNeeded());
        assertFalse(FitnessSettings.getInstance(app).getPreferences().getBoolean("raw_data_upload_completed", false));
    }

    @Test
    public void capturedWorkoutIsZippedAndUploaded() throws Exception {
        SportGroundTruth truth = new SportGroundTruth(SportType.IndoorRunning);
        truth.steps = 30;
        captureWorkout(truth);
        // The writer thread zips the file, then schedules the upload job.
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Waits for the pending job under id 1011 rather than for the zip, since the job is
        // scheduled only after the zip is written.
        waitFor(() -> jobs.getPendingJob(1011) != null);
        // Exactly one zip comes from the single captured workout.
        assertEquals(1, zips().length);
        File zip = zips()[0];
        assertTrue(zip.getName(), zip.getName().startsWith("ActiData_"));
        assertTrue(zip.getName(), zip.getName().endsWith("_Watch-1_" + truth.buildSportId() + ".zip"));

        // The job runs once the watch is on Wi-Fi.
        RawDataUploadJobService job = startJobOnWifi();
        // The job reports itself finished, then cancels itself: wait for the second.
        waitFor(() -> jobs.getPendingJob(1011) == null);
        assertTrue(shadowOf(job).getIsJobFinished());
        // Finished without asking for a reschedule, meaning the post was accepted.
        assertFalse(shadowOf(job).getIsRescheduleNeeded());

        assertEquals(1, posts.size());
        JSONObject file = new JSONObject(new String(posts.get(0), StandardCharsets.UTF_8)).getJSONObject("file");
        assertEquals("sensordata", file.getString("type"));
        // The zip's bytes are stored in the JSON under the zip's own file name as the key.
        byte[] uploaded = Base64.getDecoder().decode(file.getJSONObject("files").getString(zip.getName()));
        List<String> lines = unzipLines(uploaded);
        int accelerometerLines = 0;
        for (String line : lines) {
            if (line.startsWith(Sensor.TYPE_ACCELEROMETER + ",")) {
                accelerometerLines++;
            }
        }
        // Of the 300 events sent, more than 250 must appear as lines that start with the
        // accelerometer type and a comma, leaving a margin for events that are not written.
        assertTrue("lines " + accelerometerLines, accelerometerLines > 250);
        // The last two lines must start with 101 and 102, after all the sensor lines.
        assertTrue(lines.get(lines.size() - 2), lines.get(lines.size() - 2).startsWith("101,"));
        assertTrue(lines.get(lines.size() - 1), lines.get(lines.size() - 1).startsWith("102,"));

        // After a successful upload the local zip is deleted and the completion flag is stored.
        assertFalse(zip.exists());
        assertTrue(FitnessSettings.getInstance(app).getPreferences().getBoolean("raw_data_upload_completed", false));
    }
}

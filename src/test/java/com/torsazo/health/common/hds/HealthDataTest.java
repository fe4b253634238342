/*
 * Tests the fitness side's use of health data. installHealthService makes a
 * HealthDataProviderService instance answer binds to its action as if installed in a separate
 * package. HealthDataProviderService.give pushes a data point; the tests expect 1 where a reader
 * of that type should be listening and 0 where none should be. The first two tests check that an
 * auto-started session and HealthHeartRateSensor read heart rate this way, including how long
 * capture lasts after autoPause. The last test fills the HealthDbProvider and checks
 * DataSourceRepositoryImpl's newest-point query.
 */
package com.torsazo.health.common.hds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Looper;

import app.data.model.DataPoint;
import app.data.model.DataSourceRepositoryImpl;
import app.data.model.DataUris;

import com.common.health.core.data.type.DataType;
import com.torsazo.fitness.motion.HealthHeartRateSensor;
import com.torsazo.fitness.service.SessionClient;
import com.torsazo.fitness.service.SessionService;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.health.db.provider.HealthDbProvider;
import com.torsazo.health.service.HealthDataProviderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A watch with a heart-rate sensor whose owner allowed body sensors.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HEART_RATE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        // Auto detection needs an accelerometer.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Installs the health app's data service as Android would find and bind it. */
    private void installHealthService() {
        // The component's package differs from the app's own, so binding must resolve it through
        // the registered intent filter.
        ComponentName component = new ComponentName("com.torsazo.health", HealthDataProviderService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component,
                new IntentFilter(HealthDataProviderService.ACTION));
        IBinder binder = Robolectric.buildService(HealthDataProviderService.class).create().get().onBind(null);
        // A bind with this action and component receives the created instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(HealthDataProviderService.ACTION).setComponent(component), component, binder);
    }

    @Test
    public void heartRateFromHealthServiceReachesAutoSessionSummary() {
        installHealthService();
        // Auto detection reports a walk (legacy code 7): an auto-motion session starts and reads
        // heart rate from the health data service.
        Intent start = new Intent(app, SessionService.class)
                .setAction("com.torsazo.fitness.action.START_SPORT").putExtra("sport_type", 7);
        // Created and started once with the start intent, like a start request from the system.
        SessionService service = Robolectric.buildService(SessionService.class, start).create()
                .startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, HealthDataProviderService.give(DataType.HeartRate, 1000L, 2000L, "72"));
        // Step data has no reader, while the heart-rate point of 72 had one.
        assertEquals(0, HealthDataProviderService.give(DataType.Step, 1000L, 2000L, "30"));
        shadowOf(Looper.getMainLooper()).idle();

        // The client binds to the same service instance that received the start intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SessionService.class),
                service.onBind(start));
        SessionClient client = new SessionClient(app);
        client.connect();
        shadowOf(Looper.getMainLooper()).idle();
        // Connecting and idling have to finish before the summary is read.
        SportRecord summary = client.getSummary();
        assertNotNull(summary);
        assertEquals(72, summary.heartRate);
    }

    @Test
    public void autoPauseKeepsCaptureTenMinutesOnlyOnceDataCame() {
        installHealthService();
        HealthHeartRateSensor withData = new HealthHeartRateSensor(app);
        withData.prepare();
        withData.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, HealthDataProviderService.give(DataType.HeartRate, 1000L, 2000L, "80"));
        // Heart rate had already arrived, so autoPause keeps capture going: the point at 2000 to
        // 3000 is still taken.
        withData.autoPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, HealthDataProviderService.give(DataType.HeartRate, 2000L, 3000L, "81"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Ten minutes later capture has ended and the next point finds no reader.
        assertEquals(0, HealthDataProviderService.give(DataType.HeartRate, 3000L, 4000L, "82"));

        HealthHeartRateSensor withoutData = new HealthHeartRateSensor(app);
        withoutData.prepare();
        withoutData.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // With no data received, autoPause ends capture at once.
        withoutData.autoPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, HealthDataProviderService.give(DataType.HeartRate, 4000L, 5000L, "83"));
    }

    @Test
    public void repositoryAnswersNewestPointOfTypeFromProvider() {
        // Registers the provider under its authority so content-resolver inserts reach it.
        Robolectric.setupContentProvider(HealthDbProvider.class, HealthDbProvider.AUTHORITY);
        insert("w1", DataType.HeartRate, 1000L, "60");
        insert("w1", DataType.HeartRate, 3000L, "75");
        insert("w1", DataType.Step, 4000L, "12");
        // The w2 row is newer than every w1 row but belongs to another wwid.
        insert("w2", DataType.HeartRate, 5000L, "90");
        DataSourceRepositoryImpl repository = new DataSourceRepositoryImpl();
        repository.setWwid("w1");

        DataPoint newest = repository.findDataSource(null, DataType.HeartRate, 0L, 10000L);
        // Newest w1 heart rate in 0 to 10000 is 75; w2's 90 is filtered out by the wwid.
        assertEquals(75f, DataPoint.getValue(newest), 0f);
        assertEquals(DataType.HeartRate, newest.getType());
        // Up to 2000 only the 60 row qualifies; the 75 row spans 2000 to 3000.
        assertEquals(60f, DataPoint.getValue(repository.findDataSource(null, DataType.HeartRate, 0L, 2000L)), 0f);
        // No calorie rows exist, so the query yields null.
        assertEquals(null, repository.findDataSource(null, DataType.Calorie, 0L, 10000L));
    }

    /**
     * Each point spans the second before timeTo, with an empty device id, unsynced, and its values
     * as a string.
     */
    private void insert(String wwid, DataType type, long timeTo, String values) {
        ContentValues row = new ContentValues();
        row.put("device_id", "");
        row.put("wwid", wwid);
        row.put("type", type.getCode());
        row.put("time_from", timeTo - 1000L);
        row.put("time_to", timeTo);
        row.put("synced", 0);
        row.put("values", values);
        app.getContentResolver().insert(DataUris.POINT_URI, row);
    }
}

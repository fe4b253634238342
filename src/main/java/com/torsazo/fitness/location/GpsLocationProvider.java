/*
 * Combines device, permission, settings, airplane-mode, privacy, sport-connection and fix signals
 * into one integer status, published as GpsStatusDataPoint. startLocation registers every watcher,
 * and stopLocation undoes them. The helper observers and the one-second GpsPollTask write
 * package-private fields here and call updateStatus. updateStatus picks the status by a fixed
 * priority, and setStatus dispatches only when the value actually changes.
 */
package com.torsazo.fitness.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;

import com.torsazo.wear.info.WearInfo;

import session.StickyDataSource;
import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.fit.engine.rx.Subscription;
import lib.wear.device.permission.PermissionRequest;
import lib.common.system.radio.AirplaneModeHelper;
import lib.common.base.util.log.Log2;

import com.torsazo.fitness.core.settings.SettingsManager;
import com.torsazo.fitness.core.sport.location.LocationCallback;
import com.torsazo.fitness.core.sport.location.LocationSourceListener;
import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;
import com.torsazo.fitness.sport.metrics.LocationRecord;

public class GpsLocationProvider extends StickyDataSource<GpsStatusDataPoint> implements LocationCallback,
        GpsStatus.Listener, SharedPreferences.OnSharedPreferenceChangeListener {

    private boolean started;

    /**
     * Written by registerGpsStatusListener and GpsEnabledObserver, read by updateStatus.
     */
    boolean gpsProviderEnabled;
    boolean airplaneModeOn;
    final Context context;
    /**
     * Null when the device lacks the GPS hardware feature; each use here checks for null first.
     */
    final LocationManager locationManager;
    private boolean locationEnabled;
    /**
     * Created on the constructing thread; fixCheckTask is posted to it, and GpsPollTask reposts
     * through it.
     */
    final Handler handler;
    /**
     * Set from the runtime permission check in startLocation and later from the
     * location_permission preference.
     */
    private boolean noLocationPermission;

    /**
     * Mirrors the gpsStateTracker connected value; when true, the airplane, hardware and provider
     * checks are skipped and the location-setting check applies instead.
     */
    private boolean sportActive;

    /**
     * Latched true by the first onLocation and reset only in startLocation, so after the first fix
     * updateStatus reports only 3 or 1 (short of privacy 8) until restart.
     */
    private boolean hasLocationFix = false;
    /**
     * Compared against SystemClock.elapsedRealtime() in hasRecentFix, so fixes count as recent
     * only if location timestamps use that clock.
     */
    private long lastFixTime;


    private final LocationMonitor gpsStateTracker;
    /**
     * Last published status; 0 means stopped.
     */
    private int status;

    private Subscription locationSubscription;

    private final Runnable fixCheckTask = new GpsPollTask(this);

    private final BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);

    /**
     * Built on the constructing thread, so onChange runs on that thread's Looper, as handler does.
     */
    private final ContentObserver providersObserver = new GpsEnabledObserver(this, new Handler());
    private final ContentObserver gpsPrivacyObserver = new GpsPrivacyObserver(this, new Handler());

    public GpsLocationProvider(Context context) {
        this.context = context;
        this.started = false;
        // The service is looked up only when the GPS feature exists; otherwise the manager stays
        // null.
        this.locationManager = hasGpsFeature(context) ? (LocationManager) context.getSystemService("location") : null;
        this.handler = new Handler();

        this.locationEnabled = SettingsManager.getInstance(context).isLocationEnabled();
        this.gpsStateTracker = new LocationMonitor(context);
    }

    /**
     * Skipped without a manager or permission. A SecurityException from isProviderEnabled is
     * logged, and gpsProviderEnabled keeps its previous value.
     */
    private void registerGpsStatusListener() {
        if (this.locationManager != null && !this.noLocationPermission) {
            this.locationManager.addGpsStatusListener(this);
            try {
                this.gpsProviderEnabled = this.locationManager.isProviderEnabled("gps");
            } catch (SecurityException e) {
                Log2.error("fit.core.loc.gps", "Error when add gps status listener", e, new Object[0]);
            }
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Satellite status updates are ignored; other events are only logged and never change
        // status.
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            return;
        }

        Log2.debug("fit.core.loc.gps", "onGpsStatusChanged() %d", event);

        if (event == GpsStatus.GPS_EVENT_FIRST_FIX && this.locationManager != null) {
            try {
                GpsStatus status = this.locationManager.getGpsStatus(null);
                Log2.debug("fit.core.loc.gps", "First fix got, time %d, has satellites %s",
                        status.getTimeToFirstFix(),
                        status.getSatellites().iterator().hasNext());
            } catch (SecurityException e) {
                Log2.error("fit.core.loc.gps", "Error when get gps status", e, new Object[0]);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("location_enable")) {
            this.locationEnabled = sharedPreferences.getBoolean(key, true);
            this.updateStatus();
        } else if (key.equals("location_permission")) {
            this.noLocationPermission = !sharedPreferences.getBoolean(key, false);
            // Re-registers so that a newly granted permission starts the GPS status listener.
            this.registerGpsStatusListener();
            this.updateStatus();
        }
    }

    private int getFixStatus() {
        // Recent means under 15000 ms: with lastFixTime 100000, now 114999 gives 3, and now 115000
        // gives 1.
        return this.hasRecentFix()
                ? 3
                : 1;
    }

    private boolean hasRecentFix() {
        long duration = SystemClock.elapsedRealtime() - this.lastFixTime;
        return duration < 15000L;
    }

    final void updateStatus() {
        boolean airplaneOpen = !this.sportActive && this.airplaneModeOn;
        boolean gpsHardwareNoAvailable = !this.sportActive && !hasGpsFeature(this.context);
        boolean isGpsNoOpen = !this.sportActive && !this.gpsProviderEnabled;
        boolean isSportNoLocation = this.sportActive && !this.locationEnabled;

        WearInfo infoManager = WearInfo.getInstance(this.context);
        boolean gpsOpen = infoManager.isEnabled("data_gps");
        boolean isPhoneConnectedAndGpsOpen = infoManager.getCompanionState() == 1;
        // Priority: stopped 0, privacy off 8, any earlier fix 3 or 1, no permission 7, no hardware
        // 2, airplane mode 4, provider off 5, sport without location 6, else getFixStatus. With
        // lastFixTime 0, that last case gives 1 unless elapsedRealtime is under 15 s.
        this.setStatus(this.started
                ? !gpsOpen
                ? 8
                : this.hasLocationFix
                ? this.getFixStatus()
                : this.noLocationPermission
                ? 7
                : gpsHardwareNoAvailable
                ? 2
                : airplaneOpen && isPhoneConnectedAndGpsOpen // 如果飞行模式打开，则需要判断android端是否连接、是否打开了手表端的GPS定位
                ? 4
                : isGpsNoOpen
                ? 5
                : isSportNoLocation && isPhoneConnectedAndGpsOpen
                ? 6
                : this.getFixStatus()
                : 0);
    }

    public void startLocation(LocationSourceListener locationListener) {
        // Repeated calls while started are ignored, so listeners are never registered twice.
        if (started) {
            return;
        }

        started = true;
        this.reset();

        boolean locationPermitted = PermissionRequest.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION");
        SettingsManager.getInstance(this.context).setLocationPermission(locationPermitted);
        this.noLocationPermission = !locationPermitted;

        // The status is cleared silently so the first updateStatus compares against 0.
        this.status = 0;
        hasLocationFix = false;
        lastFixTime = 0;
        // Must follow the noLocationPermission assignment, because registration is skipped while
        // permission is missing.
        this.registerGpsStatusListener();

        if (locationListener != null) {
            locationListener.addListener(this);
        }

        IntentFilter filter = new IntentFilter("android.intent.action.AIRPLANE_MODE");
        context.registerReceiver(this.airplaneReceiver, filter);

        // Read once here; later changes come through airplaneReceiver.
        this.airplaneModeOn = AirplaneModeHelper.isEnabled(context);

        this.context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("location_providers_allowed"),
                false, this.providersObserver);

        // The privacy observer is registered only where GDPR is supported, and stopLocation
        // mirrors the same check.
        if (WearInfo.isGdprSupported(this.context)) {
            WearInfo.getInstance(this.context).registerObserver("gdpr", "data_gps", this.gpsPrivacyObserver);
        }

        this.gpsStateTracker.start();
        // Each connected emission updates sportActive and recomputes status; cleared in
        // stopLocation.
        this.locationSubscription = ObservableBinder.bind(
                this.gpsStateTracker.getConnected(),
                connected -> {
                    this.sportActive = connected;
                    this.updateStatus();
                });

        SettingsManager.getInstance(this.context).registerListener(this);
        // Starts the one-second poll, which demotes 3 to 1 once fixes are older than 15 s, even
        // when no event arrives.
        handler.postDelayed(fixCheckTask, 1000L);
    }

    /**
     * Undoes each registration from startLocation. The stopped status 0 is dispatched while the
     * watchers are still attached.
     */
    public void stopLocation(LocationSourceListener locationListener) {
        if (!this.started) {
            return;
        }
        if (this.locationManager != null) {
            this.locationManager.removeGpsStatusListener(this);
        }

        if (locationListener != null) {
            locationListener.removeListener(this);
        }

        this.started = false;
        this.setStatus(0);

        this.context.unregisterReceiver(this.airplaneReceiver);

        this.context.getContentResolver().unregisterContentObserver(this.providersObserver);

        if (WearInfo.isGdprSupported(this.context)) {
            WearInfo.getInstance(this.context).unregisterObserver(this.gpsPrivacyObserver);
        }

        this.locationSubscription.clear();
        this.gpsStateTracker.stop();

        SettingsManager.getInstance(this.context).unregisterListener(this);
        this.handler.removeCallbacks(this.fixCheckTask);
    }

    @Override
    public void onError() {
        if (!this.noLocationPermission) {
            this.setStatus(9);
        }
    }

    private void setStatus(int newStatus) {
        // Deduplicates, so listeners see only transitions.
        if (this.status == newStatus) {
            return;
        }

        this.status = newStatus;
        Log2.debug("fit.core.loc.gps", "Gps status changed to %s", GpsStatusDataPoint.statusName(newStatus));
        this.dispatchData(new GpsStatusDataPoint(newStatus));
    }

    @Override
    public void onLocation(LocationRecord location) {
        this.hasLocationFix = true;
        this.lastFixTime = location.timestamp;
        this.setStatus(3);
    }

    private boolean hasGpsFeature(Context context) {
        return context.getPackageManager()
                .hasSystemFeature("android.hardware.location.gps");
    }
}

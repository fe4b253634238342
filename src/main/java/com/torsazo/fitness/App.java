/*
 * Boots the application process: onCreate records the singleton, sets the log prefix and version,
 * builds the injector, renames old database files, applies watch-or-phone policy and the swim
 * launcher alias, then initializes support, storage, the ORM, session-expiry handling and sport
 * tracking before starting a weekly goal sync and scheduling a notification. The private helpers
 * are called only from onCreate, in a fixed order: the rename runs before RecordStore.init and
 * FlowManager.init, and SportLogTracker.init runs here once because it throws if called a second
 * time.
 */
package com.torsazo.fitness;

import android.app.Application;
import android.content.ComponentName;
import android.util.Log;

import lib.common.core.android.util.AppVersion;
import lib.common.core.android.util.ComponentToggle;
import lib.common.base.util.log.Log2;
import common.wear.device.util.DeviceUtil;
import lib.common.device.feature.SwimQuickLaunch;
import lib.common.support.app.kit.LogConfig;
import lib.common.support.app.kit.SupportKit;
import lib.common.support.app.notify.alert.AlertManager;
import lib.inject.api.android.module.AppModule;
import lib.inject.api.android.module.Injector;
import lib.inject.api.android.module.ModuleRegistry;

import app.session.alert.SessionExpiryNotifier;
import com.app.health.core.data.net.ApiSession;
import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.res.sport.policy.DevicePolicy;
import com.torsazo.fitness.service.FitSetupReceiver;
import com.torsazo.fitness.service.SessionService;
import com.torsazo.fitness.tracking.SportLogTracker;

public class App extends Application {

    /**
     * Assigned at the start of onCreate, so getInstance returns null for any caller that runs
     * before that.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    private static final String TAG = "fit.app";

    // Rename database files that still carry their old names.
    private void renameLegacyDatabases() {
        // Each rename happens only if the old name exists. renameTo reports failure by returning
        // false rather than throwing, and the result is only logged, so a failed rename leaves the
        // old file in place and startup continues.
        if (getDatabasePath("db").exists()) {
            boolean success = getDatabasePath("db").renameTo(getDatabasePath("fitness.db"));
            Log.d(TAG, "Rename db success? " + success);
        }

        // The journal is renamed separately so that its name keeps the database name plus
        // "-journal": with both files present, db and db-journal become fitness.db and
        // fitness.db-journal.
        if (getDatabasePath("db-journal").exists()) {
            boolean success = getDatabasePath("db-journal")
                    .renameTo(getDatabasePath("fitness.db-journal"));
            Log.d(TAG, "Rename db-journal success? " + success);
        }
    }

    /**
     * Runs on every process start, so the alias component always matches the current
     * SwimQuickLaunch setting: enabled when the setting is true, disabled otherwise.
     */
    private void updateSwimLauncherAlias() {
        boolean shouldEnable = SwimQuickLaunch.isEnabled(this);
        Log2.info(TAG, "Should enable Swim quick launch? %s", shouldEnable);

        ComponentName swimAlias = new ComponentName(this, "com.torsazo.fitness.AliasSwimActivity");
        if (shouldEnable) {
            ComponentToggle.enable(this, swimAlias);
        } else {
            ComponentToggle.disable(this, swimAlias);
        }
    }

    /**
     * Asynchronous. The goal is written to FitnessSettings only when the result's errCode is 0;
     * any other code leaves the stored goal unchanged.
     */
    private void syncWeeklyGoal() {
        RecordStore.getDefault()
                .queryWeeklyGoal()
                .subscribe(result -> {
                    // A nonzero errCode is dropped without logging.
                    if (result.errCode == 0) {
                        FitnessSettings.getInstance(this)
                                .setWeeklyMotionGoal(result.mWeeklyMotionGoal);
                    }
                });
    }

    /**
     * The three settings follow one flag. On a watch, isPhoneMode is false, so workouts hold a
     * wake lock while AlertManager and DevicePolicy get phone mode off. On a phone, each setting
     * is the opposite. isBatchGpsDevice is only logged.
     */
    private void applyDevicePolicy() {
        boolean isPhoneMode = !DeviceUtil.isWatch(this);
        boolean isBatchGpsDevice = getPackageManager()
                .hasSystemFeature("com.torsazo.hardware.gps.batching");

        Log2.info(TAG, "Update app policy, is AW? %s, support GPS batching? %s",
                !isPhoneMode, isBatchGpsDevice);
        SessionService.setHoldWakeLockWhileWorkout(!isPhoneMode);
        AlertManager.setPhoneMode(isPhoneMode);
        DevicePolicy.applyAwPolicy(isPhoneMode);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance already returns this application for every step below.
        App.instance = this;

        LogConfig.tagPrefix = "fit.";

        AppVersion.init(this);
        Log2.info(TAG, "App created, version %s (%d)",
                AppVersion.versionName(), AppVersion.versionCode());

        ModuleRegistry.Builder builder = new ModuleRegistry.Builder(this);
        builder.addModule(AppModule.class);
        // AppModule is the only module registered, and the injector is built before the database,
        // policy, storage and tracking steps.
        Injector.init(builder.build());

        renameLegacyDatabases();

        applyDevicePolicy();
        updateSwimLauncherAlias();

        SupportKit.init(this);
        SupportKit.settings().setLogEnabled(true);

        RecordStore.init(this);
        // The health data ORM reads the data provider through this context.
        com.raizlabs.android.dbflow.config.FlowManager.init(this);
        // A single notifier instance is both tied to this application's lifecycle and installed as
        // ApiSession's listener.
        SessionExpiryNotifier expiryNotifier = new SessionExpiryNotifier(this);
        expiryNotifier.registerLifecycle(this);
        ApiSession.setSessionListener(expiryNotifier);
        SportLogTracker.init(getApplicationContext());

        // Comes after RecordStore.init because it reads through RecordStore.getDefault().
        syncWeeklyGoal();

        FitSetupReceiver.scheduleNewFeatureNotification(this);
    }
}

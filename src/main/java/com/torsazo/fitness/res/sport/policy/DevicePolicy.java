/*
 * Enables or disables the fitness tile service component, depending on whether the app runs in
 * phone mode. applyAwPolicy takes the application context from App and changes the setting through
 * the package manager, which keeps it across restarts.
 */
package com.torsazo.fitness.res.sport.policy;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.torsazo.fitness.App;
import com.torsazo.fitness.tile.FitnessTileService;

/**
 * Components that only an Android Wear watch can host. The fitness tile is offered there and
 * switched off in phone mode, where no tile host exists.
 */
public final class DevicePolicy {
    private DevicePolicy() {}

    public static void applyAwPolicy(boolean isPhoneMode) {
        Context context = App.getInstance();
        ComponentName tile = new ComponentName(context, FitnessTileService.class);
        // DEFAULT returns the tile to the enabled state its manifest declares, rather than forcing
        // it on.
        int state = isPhoneMode ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(tile, state,
                PackageManager.DONT_KILL_APP);
    }
}

/*
 * Drives the fused location provider: startClient asks for high-accuracy updates, batched when a
 * developer setting is on, and stopClient removes them. Both go through runWhenIdle, so a request
 * and a removal run one after the other and never overlap. Fixes arrive in GmsLocationCallback,
 * which calls handleLocation and updates lastLocation and requestingUpdates here. saveLocation
 * records a fix in WearInfo on the first accepted fix after a start and again on stop.
 */
package com.torsazo.fitness.location2;

import android.Manifest;
import android.content.Context;
import android.location.Location;

import lib.common.base.util.log.Log2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.torsazo.fitness.notification.FitnessSettings;
import c.c.b.a.support.PermissionChecker;
import com.torsazo.wear.info.WearInfo;

/**
 * Location client backed by the GMS fused location provider.
 */
public class GmsLocationClient extends BaseLocationClient {
    private final FusedLocationProviderClient fusedClient;
    private final Context context;
    /**
     * The most recently queued request or removal task; null or complete means nothing is in
     * flight.
     */
    private Task<Void> pendingTask;
    /**
     * The same callback object is used for requesting and for removing, so the removal matches the
     * registration.
     */
    private LocationCallback locationCallback = new GmsLocationCallback(this);
    /**
     * Written by GmsLocationCallback through package access; it holds the last accepted fix and is
     * saved on stop.
     */
    Location lastLocation;
    /**
     * True from startClient until the first accepted fix or stop; GmsLocationCallback reads and
     * clears it.
     */
    boolean requestingUpdates = false;

    public GmsLocationClient(Context context) {
        this(context, null);
    }

    public GmsLocationClient(Context context, LocationRequestConfig config) {
        super("fit.core.loc.gms", config);
        this.context = context;
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
    }

    void saveLocation(Location location) {
        //Save location in the WearInfo
        if (location != null) {
            WearInfo.getInstance(context).recordLocation(location);
        }
    }

    /**
     * The new task runs directly when nothing is pending or pendingTask.isComplete() holds; otherwise it is
     * passed to pendingTask.continueWithTask. Either way it becomes pendingTask, and the callback given to addOnCompleteListener()
     * clears it.
     */
    private void runWhenIdle(TaskStarter task) {
        if (pendingTask == null || pendingTask.isComplete()) {
            Task<Void> voidGmsTask = task.run();
            voidGmsTask.addOnCompleteListener((t) -> pendingTask = null);
            pendingTask = voidGmsTask;
        } else {
            // continueWithTask runs the next task even if the earlier one failed, so a failed
            // request does not block a later removal.
            Task<Void> voidGmsTask = pendingTask.continueWithTask(t -> task.run());
            voidGmsTask.addOnCompleteListener(t -> pendingTask = null);
            pendingTask = voidGmsTask;
        }
    }

    @Override
    protected boolean hasPermission() {
        // If the GPS data switch is off, the permission is not checked at all.
        boolean enabled = WearInfo.getInstance(context).isEnabled("data_gps");
        if (!enabled)
            return false;

        return PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected boolean startClient() {
        // With batching on, the config's maxWaitTime (12000 by default) is passed as the max wait
        // time; otherwise 0 is passed.
        boolean batching = FitnessSettings.getInstance(context).isDevGpsBatching();
        runWhenIdle(() -> requestLocationUpdates(batching ? getConfig().maxWaitTime : 0));
        // Set at once, before the queued request runs, and always reports success because the
        // request completes later; a SecurityException reaches listeners through handleError.
        requestingUpdates = true;
        return true;
    }

    @Override
    protected void stopClient() {
        //force one location store when stop.
        saveLocation(lastLocation);
        // Cleared so that a batch arriving before the removal runs does not save the fix again.
        requestingUpdates = false;

        // A start before the removal has run waits for it, so the removal cannot undo the request.
        runWhenIdle(() -> removeLocationUpdates());
    }

    // Supplies the next location task to run.
    private interface TaskStarter {
        Task<Void> run();
    }

    /**
     * Interval and fastest interval come from the config, and batchingMillis becomes the max wait
     * time.
     */
    private Task<Void> requestLocationUpdates(long batchingMillis) {
        LocationRequest request = LocationRequest.create()
                .setInterval(getConfig().interval).setFastestInterval(getConfig().fastestInterval)
                .setMaxWaitTime(batchingMillis)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        Log2.i("fit.core.loc.gms", "requestLocationUpdates() called with: %s, batching %s", request, batchingMillis > 0 ?
                "enabled" : "disabled");
        Task<Void> task = null;
        try {
            task = fusedClient.requestLocationUpdates(request, locationCallback, null);
        } catch (SecurityException e) {
            Log2.error("fit.core.loc.gms", "Can not request location, permission denied!", e);
            handleError(e);
            // A failed task keeps the runWhenIdle chain going, so its completion listener still
            // clears pendingTask.
            task = Tasks.forException(e);
        }
        return task;
    }

    private Task<Void> removeLocationUpdates() {
        Log2.i("fit.core.loc.gms", "removeLocationUpdates() called");
        return fusedClient.removeLocationUpdates(locationCallback);

    }
}

/*
 * Routes taps on RemoteViews back to in-process callbacks. Each bound view gets a broadcast
 * PendingIntent carrying its view id, using the id as request code so intents for different views
 * stay separate, and the receiver registered by start() looks up and calls that id's listener.
 * release() unregisters the receiver and empties the map, so views must be bound again after a
 * later start().
 */
package com.torsazo.fitness.tile;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.ArrayMap;
import android.widget.RemoteViews;

import lib.common.base.util.log.Log2;

public class RemoteClicks {
    private Context context;
    private RemoteViews views;
    private ClickReceiver clickReceiver;
    private ArrayMap<Integer, ClickListener> listeners = new ArrayMap<>();

    private RemoteClicks(Context context, RemoteViews views) {
        this.views = views;
        this.context = context;
    }

    private PendingIntent createClickIntent(int viewId) {
        Log2.log("fit.helper.remoteclick", "viewId:%d", viewId);
        Intent intent = new Intent("com.torsazo.eatra.REMOTE_CLICK");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.torsazo.extra.VIEW_ID", viewId);
        // FLAG_UPDATE_CURRENT makes a rebind of the same view id reuse the existing intent with
        // updated extras.
        return PendingIntent.getBroadcast(context, viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void registerReceiver() {
        if (clickReceiver == null){
            clickReceiver = new ClickReceiver();
        }
        // Not exported, so only this app's own click intents reach the listeners; before API 33
        // that takes a permission that only apps with this app's signature hold.
        IntentFilter filter = new IntentFilter("com.torsazo.eatra.REMOTE_CLICK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(clickReceiver, filter,
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void unregisterReceiver() {
        // The null check lets release run on a helper that was never started, and clearing the
        // field lets a second release skip the call.
        if (clickReceiver != null){
            context.unregisterReceiver(clickReceiver);
            clickReceiver = null;
        }
    }

    public static RemoteClicks create(Context context, RemoteViews views) {
        return new RemoteClicks(context, views);
    }

    public void bindClickListener(int viewId, ClickListener listener) {
        listeners.put(viewId, listener);
        PendingIntent clickIntent = createClickIntent(viewId);
        views.setOnClickPendingIntent(viewId, clickIntent);
    }

    public void clearClickListener(int viewId) {
        listeners.remove(viewId);
        // A null intent removes the click, so a tap on that view sends no broadcast.
        views.setOnClickPendingIntent(viewId, null);
    }

    public void release() {
        unregisterReceiver();
        listeners.clear();
    }

    public void start() {
        registerReceiver();
    }

    public interface ClickListener {
        void onViewClick(int viewId);
    }

    public class ClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log2.log("fit.helper.remoteclick", "viewId:%d", intent.getIntExtra("com.torsazo.extra.VIEW_ID", -1));
            final String action = intent.getAction();
            if (!"com.torsazo.eatra.REMOTE_CLICK".equals(action)) {
                return;
            }
            int viewId = intent.getIntExtra("com.torsazo.extra.VIEW_ID", -1);
            // -1 is the default when the extra is missing; such broadcasts are ignored, as are ids
            // with no listener, e.g. after release.
            if (viewId == -1) return;
            ClickListener clickListener = listeners.get(viewId);
            if (clickListener != null) {
                clickListener.onViewClick(viewId);
            }
        }

    }
}

// Stand-in for the maker's service library (not served): binds to a service found by its
// intent and tells listeners the connection state (ServiceStateListener: 1 disconnected,
// 2 connecting, 3 connected). When no installed service answers the intent, the client stays
// disconnected.
package com.common.base.core.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import lib.common.android.base.service.ServiceStateListener;
import lib.common.base.util.log.Log2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ServiceClient<S> {
    private final Context context;
    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ServiceStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = ServiceStateListener.STATE_DISCONNECTED;
    private volatile S service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName component, IBinder binder) {
            service = toService(binder);
            setState(ServiceStateListener.STATE_CONNECTED);
        }

        @Override
        public void onServiceDisconnected(ComponentName component) {
            service = null;
            setState(ServiceStateListener.STATE_DISCONNECTED);
        }
    };

    protected ServiceClient(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
    }

    /** The intent that finds the service (an action; the package is looked up). */
    protected abstract Intent createIntent();

    protected abstract S toService(IBinder binder);

    public S getService() {
        return service;
    }

    public int getState() {
        return state;
    }

    public void start(ServiceStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void stop(ServiceStateListener listener) {
        listeners.remove(listener);
    }

    public synchronized void connect() {
        if (bound) {
            return;
        }
        Intent intent = resolve(createIntent());
        if (intent == null) {
            Log2.warn("service." + name, "No service for %s, not connected", createIntent());
            return;
        }
        setState(ServiceStateListener.STATE_CONNECTING);
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log2.error("service." + name, "Bind refused", e);
            bound = false;
        }
        if (!bound) {
            setState(ServiceStateListener.STATE_DISCONNECTED);
        }
    }

    public synchronized void disconnect() {
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
        service = null;
        setState(ServiceStateListener.STATE_DISCONNECTED);
    }

    /** Makes the intent explicit (bindService needs that) from the installed service answering it. */
    private Intent resolve(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getComponent() != null) {
            return intent;
        }
        List<ResolveInfo> matches = context.getPackageManager().queryIntentServices(intent, 0);
        if (matches == null || matches.isEmpty() || matches.get(0).serviceInfo == null) {
            return null;
        }
        ServiceInfo info = matches.get(0).serviceInfo;
        return new Intent(intent).setComponent(new ComponentName(info.packageName, info.name));
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        Runnable notify = () -> {
            for (ServiceStateListener listener : listeners) {
                listener.onServiceStateChanged(newState);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            handler.post(notify);
        }
    }
}

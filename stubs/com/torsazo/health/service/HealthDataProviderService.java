// Stand-in for the health app's data service (action com.torsazo.health.action.BIND_DATA_SERVICE,
// another app on the watch; not served): it keeps the listeners that requests register and sends
// them the data points it is given, over the binder protocol of com.torsazo.health.common.hds.
package com.torsazo.health.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.health.core.data.type.DataType;
import com.torsazo.health.common.hds.HealthDataService;
import com.torsazo.health.common.hds.RequestDataChange;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Message 1 ("data_request": a RequestDataChange) registers the request's listener for its data
 * type, message 2 ("listener": the same binder) removes it. {@link #give} sends a point to every
 * listener of its type.
 */
public class HealthDataProviderService extends Service {
    public static final String ACTION = "com.torsazo.health.action.BIND_DATA_SERVICE";
    private static final String SERVICE_DESCRIPTOR = "com.torsazo.health.common.hds.IHealthDataService";
    private static final String LISTENER_DESCRIPTOR = "com.torsazo.health.common.hds.IDataPointListener";

    /** The running service, which {@link #give} sends through. */
    private static volatile HealthDataProviderService running;

    /** Listener binder to the data type code it asked for. */
    private final Map<IBinder, Integer> listeners = new LinkedHashMap<>();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::handleMessage));

    private final HealthDataService.HealthDataServiceStub binder = new HealthDataService.HealthDataServiceStub() {
        {
            attachInterface(this, SERVICE_DESCRIPTOR);
        }

        @Override
        public Messenger getMessenger() {
            return messenger;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 2) {
                data.enforceInterface(SERVICE_DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(1);
                messenger.writeToParcel(reply, 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public void onDestroy() {
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        data.setClassLoader(RequestDataChange.class.getClassLoader());
        if (msg.what == 1) {
            RequestDataChange request = data.getParcelable("data_request");
            if (request == null || request.dataType == null) {
                return true;
            }
            // The listener binder is read as it travels: type, sampling, latency, listener.
            Parcel parcel = Parcel.obtain();
            try {
                request.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                parcel.readInt();
                parcel.readInt();
                parcel.readInt();
                IBinder listener = parcel.readStrongBinder();
                if (listener != null) {
                    synchronized (listeners) {
                        listeners.put(listener, request.dataType.value);
                    }
                }
            } finally {
                parcel.recycle();
            }
        } else if (msg.what == 2) {
            IBinder listener = data.getBinder("listener");
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
        return true;
    }

    /**
     * Sends a point (its values as text, e.g. "72" for a heart rate) to the listeners of its type
     * registered with the running service; returns how many got it (0 when the service is not
     * running). Listeners whose process is gone are dropped.
     */
    public static int give(DataType type, long startTime, long endTime, String values) {
        HealthDataProviderService service = running;
        return service == null ? 0 : service.send(type, startTime, endTime, values);
    }

    private int send(DataType type, long startTime, long endTime, String values) {
        Map<IBinder, Integer> targets;
        synchronized (listeners) {
            targets = new LinkedHashMap<>(listeners);
        }
        int sent = 0;
        for (Map.Entry<IBinder, Integer> entry : targets.entrySet()) {
            if (entry.getValue() != type.value) {
                continue;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(LISTENER_DESCRIPTOR);
                data.writeInt(1);
                data.writeInt(type.value);
                data.writeLong(startTime);
                data.writeLong(endTime);
                data.writeString(values);
                entry.getKey().transact(1, data, reply, 0);
                reply.readException();
                sent++;
            } catch (RemoteException e) {
                synchronized (listeners) {
                    listeners.remove(entry.getKey());
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
        return sent;
    }
}

/*
 * Client side of the bound health data service. It binds with the action intent and wraps the
 * returned binder as a HealthDataService, then sends requests to the Messenger that service hands
 * out. requestUpdate registers the callback's dispatcher through RequestDataChange and sends
 * message 1. cancelUpdate removes that dispatcher and sends message 2 carrying the same binder.
 * requestUpdate throws when no service is connected, while cancelUpdate then only drops the local
 * registration.
 */
package com.torsazo.health.common.hds;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.common.base.core.service.ServiceClient;
import lib.common.base.util.log.Log2;
import com.common.base.core.util.Preconditions;
import com.common.health.core.config.Constants;
import com.common.health.core.data.type.DataType;

public class HealthDataClient extends ServiceClient<HealthDataService> {
    public HealthDataClient(Context context) {
        super(context, "hds");
    }

    @Override
    protected Intent createIntent() {
        return new Intent("com.torsazo.health.action.BIND_DATA_SERVICE");
    }

    @Override
    protected HealthDataService toService(IBinder binder) {
        return HealthDataService.HealthDataServiceStub.asInterface(binder);
    }

    public void requestUpdate(DataType dataType, int sampling, int latency, boolean wakeup, DataPointCallback listener) {
        Preconditions.checkNotNull(dataType);
        Preconditions.checkNotNull(listener);
        // A null service means no connection is available, so nothing can be sent.
        HealthDataService service = this.getService();
        if (service == null) {
            throw new IllegalStateException("Service not connected");
        } else {
            RequestDataChange.Builder builder = new RequestDataChange.Builder();
            builder.setDataType(dataType);
            builder.setSampling(sampling);
            builder.setLatency(latency);
            builder.setWakeup(wakeup);
            builder.setListener(listener);
            // Building the request creates or reuses the DataPointDispatcher for this listener;
            // that dispatcher is the binder the service calls back.
            RequestDataChange request = builder.build();
            Message msg = Message.obtain();
            msg.what = 1;
            msg.getData().putParcelable("data_request", request);

            try {
                Log2.d(logTag(), "request data %s with sampling %d, latency %d for %s", dataType, sampling, latency, listener);
                // The Messenger is fetched by a binder call on every request rather than cached.
                Messenger messenger = service.getMessenger();
                messenger.send(msg);
            } catch (RemoteException e) {
                Log2.e(logTag(), "Send request update failed", e);
                // Drops the dispatcher registered by build(), so a failed request leaves no stale
                // map entry.
                DataPointDispatcher.removeFor(listener);
            }

        }
    }

    public void cancelUpdate(DataType dataType, DataPointCallback listener) {
        Preconditions.checkNotNull(dataType);
        Preconditions.checkNotNull(listener);
        // The dispatcher is removed first, so the local entry is gone even if the service cannot
        // be reached below.
        DataPointDispatcher dispatcher = DataPointDispatcher.removeFor(listener);
        if (dispatcher == null) {
            Log2.w(logTag(), "Listener not registered: %s", listener);
        } else {
            HealthDataService service = this.getService();
            if (service == null) {
                Log2.w(logTag(), "Service disconnected, remove listener only");
            } else {
                Message msg = Message.obtain();
                msg.what = 2;
                // Sending the same dispatcher binder that went out with the request lets the
                // service match the listener to drop.
                msg.getData().putBinder("listener", dispatcher);

                try {
                    Log2.d(logTag(), "cancel data %s update for %s", dataType, listener);
                    Messenger messenger = service.getMessenger();
                    messenger.send(msg);
                } catch (RemoteException e) {
                    Log2.e(logTag(), "Send cancel update failed", e);
                }

            }
        }
    }

    protected static String logTag() {
        return Constants.prefix + "hds.client";
    }
}

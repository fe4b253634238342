/*
 * Binder interface for the health data service. Its single call returns the Messenger that clients
 * send request messages to. asInterface returns the local object when one is present and otherwise
 * a proxy that performs the call as transaction 2.
 */
package com.torsazo.health.common.hds;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

public interface HealthDataService extends IInterface {
    Messenger getMessenger() throws RemoteException;

    abstract class HealthDataServiceStub extends Binder implements HealthDataService {
        public static HealthDataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // When the binder lives in this process, the local object is returned and calls
                // skip parcelling.
                IInterface iin = obj.queryLocalInterface("com.torsazo.health.common.hds.IHealthDataService");
                if (iin != null && iin instanceof HealthDataService) {
                    return (HealthDataService)iin;
                } else {
                    return new HealthDataServiceProxy(obj);
                }
            }
        }

        private static class HealthDataServiceProxy implements HealthDataService {
            private IBinder remote;

            HealthDataServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Messenger getMessenger() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Messenger _result;
                try {
                    _data.writeInterfaceToken("com.torsazo.health.common.hds.IHealthDataService");
                    // Code 2 and the interface token must match what the service side expects for
                    // this call.
                    this.remote.transact(2, _data, _reply, 0);
                    // Rethrows any exception the service reported, before the reply body is read.
                    _reply.readException();
                    // A 0 flag means the service returned a null Messenger.
                    if (0 != _reply.readInt()) {
                        _result = Messenger.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels are recycled even when the transaction throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}

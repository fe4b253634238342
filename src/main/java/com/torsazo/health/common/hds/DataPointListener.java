/*
 * Binder listener interface through which the service pushes HealthDataPoint objects into this
 * process. The stub answers the descriptor query and transaction 1, which it unpacks into a point
 * and passes to onDataPoint. Any other code goes to Binder's default handling.
 */
package com.torsazo.health.common.hds;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DataPointListener extends IInterface {
    void onDataPoint(HealthDataPoint dataPoint) throws RemoteException;

    abstract class DataPointListenerStub extends Binder implements DataPointListener {
        public DataPointListenerStub() {
            this.attachInterface(this, "com.torsazo.health.common.hds.IDataPointListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // interface descriptor query
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.torsazo.health.common.hds.IDataPointListener");
                    return true;
                case 1:
                    data.enforceInterface("com.torsazo.health.common.hds.IDataPointListener");
                    HealthDataPoint dataPoint;
                    // A leading int flag of 0 marks a null point; otherwise the point's fields
                    // follow in the order HealthDataPoint reads them.
                    if (data.readInt() != 0) {
                        dataPoint = HealthDataPoint.CREATOR.createFromParcel(data);
                    } else {
                        dataPoint = null;
                    }
                    this.onDataPoint(dataPoint);
                    // Reports success to the caller once onDataPoint has returned.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

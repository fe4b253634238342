// Stand-in for the maker's MCU service interface (not served): the binder interface of the
// service that hands workout state to the watch's low-power processor, in the shape aidl
// generates (Stub for the service side, a Proxy for callers). A service of this process is
// called directly; a remote one through the binder.
package com.torsazo.wear.mcu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMcuService extends IInterface {
    void updateFitnessState(FitnessMcuData data) throws RemoteException;

    abstract class Stub extends Binder implements IMcuService {
        private static final String DESCRIPTOR = "com.torsazo.wear.mcu.IMcuService";
        static final int TRANSACTION_updateFitnessState = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMcuService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMcuService) {
                return (IMcuService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_updateFitnessState) {
                data.enforceInterface(DESCRIPTOR);
                FitnessMcuData state = data.readInt() != 0 ? FitnessMcuData.CREATOR.createFromParcel(data) : null;
                updateFitnessState(state);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMcuService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void updateFitnessState(FitnessMcuData state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (state != null) {
                        data.writeInt(1);
                        state.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_updateFitnessState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Parcelable request for updates of one data type, carrying sampling, latency, a wakeup flag, a
 * format version and the listener binder. The Builder fills the fields, and build() turns the
 * callback into its registered DataPointDispatcher binder. The Parcel constructor reads the format
 * back and also accepts version 1 parcels that end before the version field.
 */
package com.torsazo.health.common.hds;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.common.health.core.data.type.DataType;

public class RequestDataChange implements Parcelable {
    public static final Creator<RequestDataChange> CREATOR = new RequestDataChangeCreator();
    public final DataType dataType;
    public final int sampling;
    public final int latency;
    public final boolean wakeup;
    private final int version;
    private final IBinder listener;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: type, sampling, latency, binder,
        // version, then the wakeup byte.
        dest.writeInt(this.dataType == null ? -1 : this.dataType.value);
        dest.writeInt(this.sampling);
        dest.writeInt(this.latency);
        // Writing the binder lets the service call the dispatcher back across processes.
        dest.writeStrongBinder(this.listener);
        dest.writeInt(this.version);
        dest.writeByte((byte) (this.wakeup ? 1 : 0));
    }

    public static class Builder {
        private DataType dataType;
        private int sampling;
        private int latency;
        private boolean wakeup;
        private DataPointCallback listener;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setSampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        public Builder setLatency(int latency) {
            this.latency = latency;
            return this;
        }

        public Builder setListener(DataPointCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setWakeup(boolean wakeup) {
            this.wakeup = wakeup;
            return this;
        }

        public RequestDataChange build() {
            return new RequestDataChange(this);
        }
    }

    private RequestDataChange(Builder builder) {
        this.dataType = builder.dataType;
        this.sampling = builder.sampling;
        this.latency = builder.latency;
        // Registers the callback, reusing any existing dispatcher, so repeated requests send the
        // same binder.
        this.listener = DataPointDispatcher.getOrCreate(builder.listener);
        // Version 2 marks parcels that include the wakeup byte.
        this.version = 2;
        this.wakeup = builder.wakeup;
    }

    RequestDataChange(Parcel source) {
        this.dataType = DataType.fromValue(source.readInt());
        this.sampling = source.readInt();
        this.latency = source.readInt();
        this.listener = source.readStrongBinder();
        // Parcels without a version field are treated as version 1, which carries no wakeup flag
        this.version = source.dataAvail() > 0 ? source.readInt() : 1;
        // The byte is read only for version 2 or above. For a version 1 parcel, the short-circuit
        // skips the read and wakeup is false.
        this.wakeup = this.version >= 2 && source.readByte() == 1;
    }
}

/*
 * Parcelable health sample that carries a data type, start and end times and a label string, and
 * converts into the app's DataPoint model.
 */
package com.torsazo.health.common.hds;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.model.DataPoint;
import com.common.health.core.data.type.DataType;

public class HealthDataPoint implements Parcelable {
    public static final Creator<HealthDataPoint> CREATOR = new HealthDataPointCreator();

    public DataType dataType;
    public long startTime;
    public long endTime;
    public String label;

    public DataPoint toDataPoint() {
        DataPoint dp = new DataPoint(this.dataType, this.startTime, this.endTime);
        // The label becomes the DataPoint's values field unchanged.
        dp.values = this.label;
        return dp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as -1. The field order here must match the Parcel constructor,
        // which reads type, start, end and label in turn.
        dest.writeInt(this.dataType == null ? -1 : this.dataType.value);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.label);
    }

    HealthDataPoint(Parcel source) {
        this.dataType = DataType.fromValue(source.readInt());
        this.startTime = source.readLong();
        this.endTime = source.readLong();
        this.label = source.readString();
    }
}

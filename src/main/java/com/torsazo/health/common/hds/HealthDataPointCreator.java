/*
 * Parcelable creator that rebuilds a HealthDataPoint from a parcel and allocates typed arrays.
 */
package com.torsazo.health.common.hds;

import android.os.Parcel;
import android.os.Parcelable;

final class HealthDataPointCreator implements Parcelable.Creator<HealthDataPoint> {
    @Override
    public HealthDataPoint createFromParcel(Parcel in) {
        // Delegates to the package-private Parcel constructor.
        return new HealthDataPoint(in);
    }

    @Override
    public HealthDataPoint[] newArray(int size) {
        return new HealthDataPoint[size];
    }
}

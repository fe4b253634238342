/*
 * Parcelable factory for WatchFaceInfo that builds each instance through its Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package com.torsazo.wear.watchface;

import android.os.Parcel;
import android.os.Parcelable;

final class WatchFaceInfoCreator implements Parcelable.Creator<WatchFaceInfo> {

    @Override
    public WatchFaceInfo createFromParcel(Parcel parcel) {
        return new WatchFaceInfo(parcel);
    }

    @Override
    public WatchFaceInfo[] newArray(int size) {
        return new WatchFaceInfo[size];
    }
}

/*
 * Turns a Parcel back into a RequestDataChange through its Parcel constructor, and makes arrays of
 * the asked size whose slots start null for Parcel to fill.
 */
package com.torsazo.health.common.hds;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delegates to the package-private Parcel constructor, so it must stay in this package.
 */
final class RequestDataChangeCreator implements Parcelable.Creator<RequestDataChange> {
    @Override
    public RequestDataChange createFromParcel(Parcel in) {
        return new RequestDataChange(in);
    }

    @Override
    public RequestDataChange[] newArray(int size) {
        return new RequestDataChange[size];
    }
}

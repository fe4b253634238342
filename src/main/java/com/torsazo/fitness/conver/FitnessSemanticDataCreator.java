/*
 * Rebuilds FitnessSemanticData from a Parcel through its package-private Parcel constructor and
 * allocates arrays of it, serving as that class's CREATOR.
 */
package com.torsazo.fitness.conver;

import android.os.Parcel;
import android.os.Parcelable;

final class FitnessSemanticDataCreator implements Parcelable.Creator<FitnessSemanticData> {
    FitnessSemanticDataCreator() {
    }

    @Override
    public FitnessSemanticData createFromParcel(Parcel parcel) {
        return new FitnessSemanticData(parcel);
    }

    @Override
    public FitnessSemanticData[] newArray(int size) {
        return new FitnessSemanticData[size];
    }
}

// Stand-in for the maker's wearable data library (not served): a blob (an image) sent between
// devices, by its bytes or by a digest naming data already sent.
package com.torsazo.android.wearable;

import android.os.Parcel;
import android.os.Parcelable;

public class Asset implements Parcelable {
    private final byte[] data;
    private final String digest;

    private Asset(byte[] data, String digest) {
        this.data = data;
        this.digest = digest;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data, null);
    }

    public byte[] getData() {
        return data;
    }

    public String getDigest() {
        return digest;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeString(digest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in.createByteArray(), in.readString());
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };
}

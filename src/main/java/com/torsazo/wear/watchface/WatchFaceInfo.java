/*
 * Describes one watch face (component, display name, preview asset, rank, visibility, config
 * action and flag, sort position) and moves it through an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order. The config flag is packed
 * into a one-element boolean array at both ends. CREATOR sends unparcelling back to that
 * constructor. Identity rests on the component name alone, so equals and hashCode ignore every
 * other field.
 */
package com.torsazo.wear.watchface;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import com.torsazo.android.common.json.JsonBean;
import com.torsazo.android.wearable.Asset;

public class WatchFaceInfo implements Parcelable, JsonBean {

    /**
     * if is available set config, default value is false.
     */
    public boolean isConfigable;

    /**
     * watch face component name.
     */
    public ComponentName mComponentName;

    /**
     * config action, maybe {@code null}.
     */
    public String mConfigAction;

    /**
     * watch face display name.
     */
    public String mDisplayName;

    /**
     * the preview image asset.
     */
    public Asset mPreviewImageAsset;

    /**
     * rank
     */
    public double mRank;

    /**
     * the flag control the watch face is shown.
     */
    public int mVisibility;

    /**
     * sort position.
     */
    public int sortPosition;

    /**
     * Slot of isConfigable inside the boolean array that writeToParcel writes and the constructor
     * reads.
     */
    private static int BOOL_CONFIG_IS_AVAILABLE = 0;

    /**
     * Array length is the last slot plus one, so 1 here; a new flag needs its own slot and both
     * ends kept in step.
     */
    private static int BOOL_SIZE = BOOL_CONFIG_IS_AVAILABLE + 1;

    /**
     * Android uses this to rebuild instances; WatchFaceInfoCreator hands the Parcel to the
     * constructor below.
     */
    public static final Parcelable.Creator<WatchFaceInfo> CREATOR = new WatchFaceInfoCreator();

    /**
     * Reads the fields in the order writeToParcel writes them; a change to one sequence must be
     * mirrored in the other, or every later field reads the wrong bytes.
     */
    public WatchFaceInfo(Parcel in) {
        mComponentName = in.readParcelable(ComponentName.class.getClassLoader());
        mConfigAction = in.readString();
        mDisplayName = in.readString();
        mPreviewImageAsset = in.readParcelable(Asset.class.getClassLoader());
        mRank = in.readDouble();
        mVisibility = in.readInt();
        // readBooleanArray fills an array sized by the caller, so its length must equal the one
        // written.
        boolean[] boolVal = new boolean[BOOL_SIZE];
        in.readBooleanArray(boolVal);
        isConfigable = boolVal[BOOL_CONFIG_IS_AVAILABLE];
        sortPosition = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WatchFaceInfo)) {
            return false;
        }
        WatchFaceInfo watchFaceInfo = (WatchFaceInfo) o;
        // Only the component name counts: two infos for the same component with a different rank
        // or name are equal, and two null names are equal.
        return Objects.equals(mComponentName, watchFaceInfo.mComponentName);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal objects share a hash in sets
        // and maps.
        return Objects.hashCode(mComponentName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WatchFaceInfo:");
        builder.append("\n\t");

        builder.append("dislplayName=").append(mDisplayName).append("\n\t");
        // A null component name leaves out the package and class lines instead of failing.
        if (mComponentName != null) {
            builder.append("packageName=").append(mComponentName.getPackageName()).append("\n\t");
            builder.append("className=").append(mComponentName.getClassName()).append("\n\t");
        }
        builder.append("isConfigable=").append(isConfigable).append("\n\t");
        builder.append("companionAction=").append(mConfigAction).append("\n\t");
        builder.append("visibility=").append(mVisibility).append("\n\t");
        builder.append("sortposition=").append(sortPosition);
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mComponentName, flags);
        dest.writeString(mConfigAction);
        dest.writeString(mDisplayName);
        dest.writeParcelable(mPreviewImageAsset, flags);
        dest.writeDouble(mRank);
        dest.writeInt(mVisibility);
        // Packs the config flag at its slot, matching what the constructor unpacks.
        boolean[] boolVal = new boolean[BOOL_SIZE];
        boolVal[BOOL_CONFIG_IS_AVAILABLE] = this.isConfigable;
        dest.writeBooleanArray(boolVal);
        dest.writeInt(sortPosition);
    }
}

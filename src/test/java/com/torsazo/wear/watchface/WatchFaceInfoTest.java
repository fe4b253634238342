/*
 * Checks that WatchFaceInfo keeps every field through a parcel and that its equality ignores rank
 * and sort position. A parcel written in the sender's field order seeds the first object.
 * roundTrip then tests writeToParcel against createFromParcel.
 */
package com.torsazo.wear.watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.Parcel;

import com.torsazo.android.wearable.Asset;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceInfoTest {

    private static WatchFaceInfo roundTrip(WatchFaceInfo info) {
        Parcel parcel = Parcel.obtain();
        try {
            info.writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data, so without this rewind the read
            // would start past everything written.
            parcel.setDataPosition(0);
            return WatchFaceInfo.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled in finally, so the pooled parcel goes back even if reading throws.
            parcel.recycle();
        }
    }

    @Test
    public void everyFieldSurvivesTheParcel() {
        // As the watch face service sends one.
        Parcel sent = Parcel.obtain();
        // These writes must follow the order createFromParcel reads: component, config action,
        // display name, preview asset, rank, visibility, a one-element boolean array for
        // isConfigable, then sort position.
        sent.writeParcelable(new ComponentName("com.faces", "com.faces.Analog"), 0);
        sent.writeString("com.faces.CONFIG");
        sent.writeString("Analog");
        sent.writeParcelable(Asset.createFromBytes(new byte[]{1, 2, 3}), 0);
        sent.writeDouble(2.5);
        sent.writeInt(1);
        sent.writeBooleanArray(new boolean[]{true});
        sent.writeInt(7);
        sent.setDataPosition(0);
        WatchFaceInfo info = WatchFaceInfo.CREATOR.createFromParcel(sent);
        sent.recycle();

        WatchFaceInfo copy = roundTrip(info);
        assertEquals(new ComponentName("com.faces", "com.faces.Analog"), copy.mComponentName);
        assertEquals("com.faces.CONFIG", copy.mConfigAction);
        assertEquals("Analog", copy.mDisplayName);
        assertArrayEquals(new byte[]{1, 2, 3}, copy.mPreviewImageAsset.getData());
        assertEquals(2.5, copy.mRank, 0);
        assertEquals(1, copy.mVisibility);
        assertTrue(copy.isConfigable);
        assertEquals(7, copy.sortPosition);

        // The same face whatever its rank or position.
        copy.sortPosition = 3;
        copy.mRank = 0;
        // The copy stays equal after sortPosition and mRank change, so equals must leave those two
        // fields out.
        assertEquals(info, roundTrip(copy));
        // The set lookup also needs equal hash codes, so this fails if hashCode uses rank or
        // position while equals does not.
        assertTrue(new HashSet<>(Collections.singleton(info)).contains(roundTrip(copy)));
    }
}

/*
 * Models one stored data point: a typed time range plus a comma-separated text of float readings.
 * It extends DataRecord for the shared type code, device, wwid, time and sync fields, and adds a
 * numeric row id and the values text. getValues parses the text on every call, and getFirstValue
 * and the static getValue build on it. equals and hashCode compare the record fields but leave out
 * id and synced.
 */
package app.data.model;

import android.text.TextUtils;

import com.app.common.base.util.TimeFormatter;
import com.app.health.core.data.net.SyncLimits;
import com.common.health.core.data.type.DataType;

import java.util.Locale;
import java.util.Objects;

/**
 * A data record holding comma-separated values for a time range.
 */
public class DataPoint extends DataRecord<DataType> {
    /**
     * Row id set by DataPointTable.updateAutoIncrement from the generated key;
     * DataPointTable.exists treats zero or below as a point that was never stored.
     */
    public int id;

    /**
     * Readings joined by commas, for example "1.5,2", which getValues turns into {1.5, 2.0}.
     */
    public String values = "";

    public DataPoint(DataType type, long timeFrom, long timeTo) {
        super(type, timeFrom, timeTo);
    }

    /**
     * Keeps type at -1 but records DataType as the enum class, so getType can map a code that is
     * loaded later.
     */
    public DataPoint() {
        super(DataType.class);
    }

    public static float getValue(DataPoint dataPoint) {
        return dataPoint.getFirstValue();
    }

    /**
     * Splits on commas and parses each piece with Float.valueOf, so a piece that is not a number
     * throws NumberFormatException; for example "3,4.5" gives {3.0, 4.5}.
     */
    public float[] getValues() {
        String[] values = this.values.split(",");
        int length = values.length;
        float[] valueArray = new float[length];
        for (int i = 0; i < length; i++) {
            valueArray[i] = Float.valueOf(values[i]);
        }
        return valueArray;
    }

    /**
     * Returns 0 only for an empty parsed array; otherwise it returns the first reading, for
     * example 3.0 for "3,4.5".
     */
    public float getFirstValue() {
        float[] values = getValues();
        if (values.length == 0) {
            return 0.0f;
        }
        return values[0];
    }

    /**
     * Checks that the time range is ordered, starts after zero, ends after the minimum time
     * and is shorter than the allowed window.
     */
    public boolean isWithinSyncWindow() {
        // An unset type of -1 fails at once. Example: timeFrom 1000 and timeTo 5000 pass only if
        // 5000 exceeds SyncLimits.minTimeMillis and the 4000 ms span is below
        // SyncLimits.windowMillis.
        return type != -1 &&
                timeFrom <= timeTo && timeFrom > 0 &&
                timeTo > SyncLimits.minTimeMillis && (timeTo - timeFrom) < SyncLimits.windowMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataPoint)) return false;

        DataPoint dataPoint = (DataPoint) o;
        // id and synced take no part, so a stored copy and an unsaved copy of the same reading
        // compare equal.
        return !(type != dataPoint.type ||
                timeFrom != dataPoint.timeFrom ||
                timeTo != dataPoint.timeTo ||
                !TextUtils.equals(values, dataPoint.values) ||
                !TextUtils.equals(wwid, dataPoint.wwid) ||
                !TextUtils.equals(deviceId, dataPoint.deviceId));
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal points get equal hashes.
        return Objects.hash(type, timeFrom, timeTo, values, wwid, deviceId);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "DataPoint[{%s ~ %s}, %s, synced=%s, value=%s, wwid=%s, did=%s]",
                TimeFormatter.format(timeFrom), TimeFormatter.format(timeTo), getType(), synced, values, wwid, deviceId);
    }
}

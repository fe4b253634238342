// Stand-in for the maker's MCU interface (not served): the workout state the watch's low-power
// processor shows, parcelled in field order.
package com.torsazo.wear.mcu;

import android.os.Parcel;
import android.os.Parcelable;

public class FitnessMcuData implements Parcelable {
    public int sportType;
    public int sportStatus;
    public int heartRate;
    public int durationSeconds;
    public long durationMillis;
    public long lastTickTime;
    public float calorie;
    public float distance;
    public float speed;
    public float pace;
    public int chargeState;
    public boolean imperialUnit;

    public FitnessMcuData() {
    }

    protected FitnessMcuData(Parcel in) {
        sportType = in.readInt();
        sportStatus = in.readInt();
        heartRate = in.readInt();
        durationSeconds = in.readInt();
        durationMillis = in.readLong();
        lastTickTime = in.readLong();
        calorie = in.readFloat();
        distance = in.readFloat();
        speed = in.readFloat();
        pace = in.readFloat();
        chargeState = in.readInt();
        imperialUnit = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sportType);
        dest.writeInt(sportStatus);
        dest.writeInt(heartRate);
        dest.writeInt(durationSeconds);
        dest.writeLong(durationMillis);
        dest.writeLong(lastTickTime);
        dest.writeFloat(calorie);
        dest.writeFloat(distance);
        dest.writeFloat(speed);
        dest.writeFloat(pace);
        dest.writeInt(chargeState);
        dest.writeInt(imperialUnit ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FitnessMcuData> CREATOR = new Creator<FitnessMcuData>() {
        @Override
        public FitnessMcuData createFromParcel(Parcel in) {
            return new FitnessMcuData(in);
        }

        @Override
        public FitnessMcuData[] newArray(int size) {
            return new FitnessMcuData[size];
        }
    };

    @Override
    public String toString() {
        return "FitnessMcuData{type=" + sportType + ", status=" + sportStatus + ", hr=" + heartRate
                + ", duration=" + durationSeconds + "s, calorie=" + calorie + ", distance=" + distance
                + ", speed=" + speed + ", pace=" + pace + ", imperial=" + imperialUnit + "}";
    }
}

// Stand-in for the maker's health data library (not served): the kinds of health data points
// (also the sensor types of data sources), each with the integer code it is stored and parcelled
// as.
package com.common.health.core.data.type;

import com.app.health.core.data.type.TypedEnum;

public enum DataType implements TypedEnum {
    Step(1),
    HeartRate(2),
    Calorie(3),
    Distance(4),
    Location(5),
    Pressure(6);

    public final int value;

    DataType(int value) {
        this.value = value;
    }

    @Override
    public int getCode() {
        return value;
    }

    /** The type with this code, null for an unknown one (-1 stands for none). */
    public static DataType fromValue(int value) {
        for (DataType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}

// Stand-in for the maker's health data library (not served): the constant of a TypedEnum with
// a code, null when none has it.
package com.app.health.core.data.type;

public class EnumCodes {
    public static <E extends Enum<E> & TypedEnum> E fromCode(Class<E> enumClass, int code) {
        for (E constant : enumClass.getEnumConstants()) {
            if (constant.getCode() == code) {
                return constant;
            }
        }
        return null;
    }
}

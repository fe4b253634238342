// Stand-in for the maker's health data library (not served): kinds of data sessions, with
// their stored codes.
package com.app.health.core.data.type;

public enum SessionType implements TypedEnum {
    Sport(1),
    Sleep(2);

    private final int code;

    SessionType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}

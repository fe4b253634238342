// Stand-in for the maker's health sync library (not served): an error answer of the cloud API,
// with its code.
package com.app.health.core.data.net.error;

public class ApiException extends Exception {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}

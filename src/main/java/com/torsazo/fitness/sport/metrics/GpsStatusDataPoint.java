/*
 * GPS status event typed GpsStatus with time 0. The code indexes NAMES for logging, and
 * isErrorStatus separates the codes that need the user from those that don't.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * GPS status of an outdoor session: 0 idle, 1 searching, 2 no GPS hardware, 3 located,
 * 4 airplane mode, 5 GPS provider off, 6 location off, 7 no permission, 8 GPS data not allowed,
 * 9 signal lost.
 */
public class GpsStatusDataPoint extends SportDataPoint {
    /**
     * The index equals the status code, so the order must follow the codes in the class comment.
     */
    private static final String[] NAMES = {
        "Idle", "Searching", "NoHardware", "Located", "AirplaneMode", "ProviderOff",
        "LocationOff", "NoPermission", "NotAllowed", "SignalLost"
    };

    public final int statusCode;

    public GpsStatusDataPoint(int statusCode) {
        super(SportDataType.GpsStatus, 0L);
        this.statusCode = statusCode;
    }

    /**
     * Statuses that need the user to act (hardware, settings, permission) before a fix can come.
     */
    public static boolean isErrorStatus(int status) {
        // Idle (0), searching (1), located (3) and signal lost (9) are not errors here.
        return status == 2 || (status >= 4 && status <= 8);
    }

    public static String statusName(int status) {
        // Codes outside 0 to 9, e.g. 12 or -1, give "Unknown(12)" or "Unknown(-1)" instead of
        // throwing.
        return status >= 0 && status < NAMES.length ? NAMES[status] : "Unknown(" + status + ")";
    }

    @Override
    public String toString() {
        return "GpsStatus{" + statusName(statusCode) + "}";
    }
}

// Stand-in for the maker's health sync library (not served): the time range a data point may
// have to be synced: ending after 2015-01-01 and shorter than a day.
package com.app.health.core.data.net;

public class SyncLimits {
    public static final long minTimeMillis = 1420070400000L;
    public static final long windowMillis = 24L * 60 * 60 * 1000;
}

// Stand-in for the maker's sensing library (not served): the log tag prefix of health modules.
package com.wearable.sensing.core.support;

public final class LogTags {
    public static final String PREFIX = "health.";
    public static final String HEALTH_SERVICE = PREFIX;

    private LogTags() {
    }
}

package com.torsazo.fitness.location2;

/**
 * Immutable holder of the interval, fastest interval and max wait time for location requests,
 * built with a fluent Builder. A value not set on the builder stays 0, and no check relates the
 * three values to each other.
 */
public class LocationRequestConfig {
    /**
     * Used by both clients as the requested update interval.
     */
    public final long interval;
    public final long fastestInterval;
    /**
     * Read only by the GMS client, and only when batching is enabled.
     */
    public final long maxWaitTime;

    private LocationRequestConfig(long interval, long fastestInterval, long maxWaitTime) {
        this.interval = interval;
        this.fastestInterval = fastestInterval;
        this.maxWaitTime = maxWaitTime;
    }

    public static class Builder {
        private long interval;
        private long fastestInterval;
        private long maxWaitTime;

        public Builder withFastestInterval(long fastestInterval) {
            this.fastestInterval = fastestInterval;
            return this;
        }

        public Builder withInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder withMaxWaitTime(long maxWaitTime) {
            this.maxWaitTime = maxWaitTime;
            return this;
        }

        /**
         * Each call builds a new config from the current builder values.
         */
        public LocationRequestConfig build() {
            return new LocationRequestConfig(interval, fastestInterval, maxWaitTime);
        }
    }
}

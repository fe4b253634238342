/*
 * Holds fixed durations in milliseconds: windows of five, one and three minutes, a five-minute
 * retry delay, a one-minute prompt delay and two zero values.
 */
package app.session.intent;

import java.util.concurrent.TimeUnit;

/**
 * Durations in milliseconds.
 */

public interface SessionTimeouts {
    long sessionWindowMillis = TimeUnit.MINUTES.toMillis(5);
    long shortWindowMillis = TimeUnit.MINUTES.toMillis(1);
    long longWindowMillis = TimeUnit.MINUTES.toMillis(3);
    long retryDelayMillis = TimeUnit.MINUTES.toMillis(5);
    long promptDelayMillis = TimeUnit.MINUTES.toMillis(1);
    long immediateMillis = TimeUnit.MINUTES.toMillis(0);
    long instantMillis = TimeUnit.MINUTES.toMillis(0);
}

/*
 * Plain data holder of the user's account and body measurements with a timestamp; callers fill the
 * public fields directly.
 */
package com.torsazo.fitness.sport.core.api;

/**
 * The user's body profile as sent to the companion phone.
 */
public class ProfileRequest {
    public long timestamp;
    public String accountId;
    /** Birth year. */
    public int birthday;
    public int sex;
    /** cm. */
    public float height;
    /** kg. */
    public float weight;
}

/*
 * The callback a location source calls for each fix or error.
 */
package com.torsazo.fitness.core.sport.location;

import com.torsazo.fitness.sport.metrics.LocationRecord;

/**
 * Receives the fixes of a {@link LocationSourceListener}.
 */
public interface LocationCallback {
    void onLocation(LocationRecord location);

    /**
     * The source failed or lost its signal; fixes may resume later.
     */
    void onError();
}

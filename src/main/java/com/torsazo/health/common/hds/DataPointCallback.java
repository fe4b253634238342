/*
 * Callback that receives each health data point delivered to the client.
 */
package com.torsazo.health.common.hds;

public interface DataPointCallback {
    void onDataPoint(HealthDataPoint dataPoint);
}

/*
 * Converts each speed record into a pace point, the reciprocal of speed, keeping its timestamp and
 * accuracy. It dispatches the pace and any errors through the owning SpeedSource.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.PaceDataPoint;
import com.torsazo.fitness.sport.metrics.SpeedRecord;
import session.DataListener;
import session.DataSource;

class SpeedSampleListener implements DataListener<SpeedRecord>
{
    final SpeedSource source;

    SpeedSampleListener(SpeedSource source) {
        this.source = source;
    }

    @Override
    public void onData(DataSource<SpeedRecord> ds, SpeedRecord record)
    {
        // Speeds under 0.42 give pace 0, which also avoids dividing by zero, so a nonzero pace
        // never exceeds about 2.38 (1/0.42).
        float pace = (record.getSpeed() < 0.42f) ? 0 : 1/record.getSpeed();

        PaceDataPoint data = new PaceDataPoint(
                record.timestamp,
                record.accuracy,
                pace
        );
        source.dispatchData(data);
    }

    @Override
    public void onError(DataSource<SpeedRecord> ds, Throwable e)
    {
        source.dispatchError(e);
    }
}

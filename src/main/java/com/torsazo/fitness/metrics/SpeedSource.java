/*
 * Publishes pace points derived from the registry's SpeedRecord source. onStart attaches one
 * SpeedSampleListener, which converts each record and dispatches through this source; onStop
 * detaches that same instance. With no SpeedRecord source registered, nothing is produced.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.PaceDataPoint;
import com.torsazo.fitness.sport.metrics.SpeedRecord;
import session.DataListener;
import session.DataSource;
import session.RegistryAwareSource;
import session.SourceRegistry;

public class SpeedSource extends RegistryAwareSource<PaceDataPoint> {
    private DataListener<SpeedRecord> speedListener = new SpeedSampleListener(this);

    @Override
    public void onStop(SourceRegistry registry) {
        DataSource<SpeedRecord> source = registry.get(SpeedRecord.class);
        if (source != null) {
            source.removeListener(speedListener);
        }
    }

    @Override
    public void onStart(SourceRegistry registry) {
        DataSource<SpeedRecord> source = registry.get(SpeedRecord.class);
        if (source != null) {
            source.addListener(speedListener);
        }
    }
}

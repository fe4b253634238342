/*
 * Turns an analyzer summary into trip reports on the detector. It converts the nanosecond
 * timestamp to milliseconds before getTime and rounds each float field to an int.
 */
package com.torsazo.fitness.metrics;

import lib.common.base.util.log.Log2;

class TripSummaryListener implements SwimDetector.TripListener {
    final SwimDetector detector;

    TripSummaryListener(SwimDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onSummary(long timestamp, float[] summary) {
        long time = detector.getTime(timestamp / 1000000L);
        int count = Math.round(summary[0]);
        int type = Math.round(summary[1]);
        int strokes = Math.round(summary[2]);
        int duration = Math.round(summary[3]);
        Log2.info("fit.core.swim.summary", "Detected " + count + " trips, type: " + type +
                ", strokes: " + strokes + ", duration: " + duration + "ms");

        // Example: count 2, strokes 21 and duration 50000 become 10 and 25000 after integer
        // halving. The first report is at time minus 25000 with 10 strokes over 23500 ms, and the
        // second at time with 11 strokes over 25000 ms. Any count above one gives exactly two
        // reports.
        if (count > 1) {
            // Split into two trips with half the strokes and duration each; the first trip
            // ends half a duration earlier and is 1500ms shorter.
            Log2.info("fit.core.swim.summary", "Currently detected multiple trips, split it");
            strokes /= 2;
            duration /= 2;
            detector.reportTrip(time - duration, type, strokes, duration - 1500);
            detector.reportTrip(time, type, strokes + 1, duration);
        } else {
            detector.reportTrip(time, type, strokes, duration);
        }
    }
}

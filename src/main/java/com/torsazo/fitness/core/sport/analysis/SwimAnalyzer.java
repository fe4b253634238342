/*
 * Detects trips from a stream of sensor frames handed one at a time to analyze. Gyroscope frames
 * drive stroke detection and the rotation sums. Accelerometer frames add to the gravity sum only
 * after a trip's first stroke. After every frame, checkTripEnd decides whether a trip has ended;
 * if so it classifies the trip, returns a summary and clears the per-trip state. tripDurations
 * lives across trips until release. None of the fields are synchronized except poolLength, so
 * analyze and release belong on one thread.
 */
package com.torsazo.fitness.core.sport.analysis;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.common.base.util.log.Log2;

/**
 * Finds swimming trips (pool lengths), their arm strokes and their style in the aligned
 * accelerometer and gyroscope samples of a swim.
 * <ul>
 * <li>A stroke is a burst of wrist rotation: the smoothed gyroscope magnitude rising above
 * {@link #STROKE_HIGH} rad/s, at least {@link #MIN_STROKE_GAP_NS} after the last one, and
 * falling below {@link #STROKE_LOW} before the next can count.</li>
 * <li>A trip ends at the wall: no stroke for {@link #GLIDE_NS} (turn, push-off glide or rest)
 * after at least {@link #MIN_TRIP_STROKES} strokes. A trip shorter than the pool length allows
 * at {@link #MAX_SWIM_SPEED} is a pause mid-pool, and the trip goes on.</li>
 * <li>A trip lasting {@link #SPLIT_FACTOR} times the usual one covered two lengths (a missed
 * turn) and is reported with count 2.</li>
 * <li>The style comes from the swimrbf model, a radial basis function network over three features
 * of the trip: the stroke period (s), the RMS wrist rotation rate (rad/s) and the mean gravity
 * along the watch's z axis (g, negative face down). Without a model the style is "other".</li>
 * </ul>
 * Model format (text, '#' starts a comment): {@code gamma <g>}, {@code scale <s1> <s2> <s3>}, and
 * one {@code center <style> <weight> <f1> <f2> <f3>} line per centre. A style scores the weighted
 * sum of exp(-g * |(x - c) / s|²) over its centres; the best score wins, and a best score under
 * {@link #MIN_SCORE} gives "other". Styles: 0 freestyle, 1 breaststroke, 2 backstroke,
 * 3 butterfly, 4 other.
 */
public class SwimAnalyzer {
    private static final String TAG = "fit.core.swim.analyzer";
    /**
     * These equal Android's Sensor.TYPE_ACCELEROMETER and Sensor.TYPE_GYROSCOPE, and are compared
     * with the rounded frame[0].
     */
    private static final int ACCELEROMETER = 1;
    private static final int GYROSCOPE = 4;
    /**
     * Standard gravity, which turns the accelerometer's m/s² into g.
     */
    private static final float GRAVITY = 9.80665f;
    /**
     * Also sizes the score array in classify, so styles 0 to 4 each get a slot.
     */
    static final int STYLE_OTHER = 4;

    /**
     * Weight of the exponential moving average. From 0 with a steady raw rate of 2 rad/s, the
     * smoothed rate runs 0.6, 1.02, 1.314, 1.52, and so crosses STROKE_HIGH on the fourth sample.
     */
    private static final float SMOOTHING = 0.3f;
    private static final float STROKE_HIGH = 1.5f;
    private static final float STROKE_LOW = 0.8f;
    private static final long MIN_STROKE_GAP_NS = 500_000_000L;
    private static final long GLIDE_NS = 2_500_000_000L;
    private static final int MIN_TRIP_STROKES = 3;
    /**
     * In m/s. A 25 m pool gives a shortest trip of 25 / 2.5 = 10 s.
     */
    private static final float MAX_SWIM_SPEED = 2.5f;
    private static final float SPLIT_FACTOR = 1.8f;
    private static final double MIN_SCORE = 0.01;

    /**
     * Null when loading failed or after release; checkTripEnd then reports STYLE_OTHER.
     */
    private Model model;
    /**
     * Volatile so that a length set from another thread is seen by checkTripEnd.
     */
    private volatile int poolLength = 25;

    private float smoothedRotation;
    private boolean inStroke;
    private int strokes;
    private long firstStrokeNs;
    private long lastStrokeNs;
    /**
     * Set when a finished-looking trip was too short. It stops checkTripEnd from returning
     * anything until the next stroke clears it, and strokes keep counting meanwhile.
     */
    private boolean holding;
    /**
     * Sum of the raw, unsmoothed rotation squared since the trip's first stroke, used for the RMS
     * feature.
     */
    private double rotationSquares;
    private int rotationCount;
    private double gravityZ;
    private int gravityCount;
    /**
     * Per-length durations in ms of earlier trips, the history behind the median in the split
     * check.
     */
    private final List<Long> tripDurations = new ArrayList<>();

    /**
     * @param modelRes raw resource of the swimrbf model
     */
    public SwimAnalyzer(Context context, int modelRes) {
        // try-with-resources closes the stream. NumberFormatException from a bad number is an
        // IllegalArgumentException, so a malformed model also lands in the catch and leaves model
        // null.
        try (InputStream in = context.getResources().openRawResource(modelRes)) {
            model = Model.read(in);
        } catch (IOException | Resources.NotFoundException | IllegalArgumentException e) {
            Log2.warn(TAG, "No swim style model, styles are reported as other: " + e);
        }
    }

    /**
     * Sets the pool length in meters.
     */
    public void setPoolLength(int poolLength) {
        // Non-positive lengths are ignored and the previous length stays.
        if (poolLength > 0) {
            this.poolLength = poolLength;
        }
    }

    /**
     * @param timestamp sensor time in ns
     * @param frame     [sensor type, x, y, z]
     * @return [trip count, style, strokes, duration ms] when a trip has ended, otherwise null
     */
    public float[] analyze(long timestamp, float[] frame) {
        // frame is a float array, so the sensor type is rounded back to an int.
        int type = Math.round(frame[0]);
        if (type == GYROSCOPE) {
            // Magnitude of the angular velocity vector over x, y and z, in rad/s.
            float rotation = (float) Math.sqrt(frame[1] * frame[1] + frame[2] * frame[2] + frame[3] * frame[3]);
            smoothedRotation += SMOOTHING * (rotation - smoothedRotation);
            // Sums start only after a first stroke. The check comes before onStroke, so the sample
            // that triggers the first stroke is not counted.
            if (strokes > 0) {
                rotationSquares += rotation * rotation;
                rotationCount++;
            }
            // The gap is measured from the start of the last stroke, so rotation that stays high
            // for more than 0.5 s can still only start a new stroke after dropping below
            // STROKE_LOW.
            if (!inStroke && smoothedRotation > STROKE_HIGH
                    && (strokes == 0 || timestamp - lastStrokeNs >= MIN_STROKE_GAP_NS)) {
                inStroke = true;
                onStroke(timestamp);
            } else if (inStroke && smoothedRotation < STROKE_LOW) {
                inStroke = false;
            }
        } else if (type == ACCELEROMETER && strokes > 0) {
            gravityZ += frame[3] / GRAVITY;
            gravityCount++;
        }
        // Checked after every frame of any type, so a trip can end on an accelerometer or unknown
        // frame.
        return checkTripEnd(timestamp);
    }

    /**
     * Clears the model and trip history for good, so later trips report STYLE_OTHER and the split
     * check starts over. smoothedRotation and inStroke are left as they are.
     */
    public void release() {
        model = null;
        resetTrip();
        tripDurations.clear();
    }

    private void onStroke(long timestamp) {
        if (strokes == 0) {
            firstStrokeNs = timestamp;
        }
        strokes++;
        lastStrokeNs = timestamp;
        // A new stroke resumes a trip that was held as a mid-pool pause.
        holding = false;
    }

    private float[] checkTripEnd(long timestamp) {
        // Nothing happens until GLIDE_NS has passed since the last stroke, or while a trip is
        // held.
        if (strokes == 0 || holding || timestamp - lastStrokeNs < GLIDE_NS) {
            return null;
        }
        // Fewer than three strokes are dropped as noise, without a summary.
        if (strokes < MIN_TRIP_STROKES) {
            resetTrip();
            return null;
        }
        // Time between strokes: 10 strokes from 0 s to 9 s give 9 / 9 = 1 s. The duration is
        // period times strokes, 10,000 ms, not the wall time including the glide.
        double period = (lastStrokeNs - firstStrokeNs) / 1e9 / (strokes - 1);
        long duration = Math.round(period * strokes * 1000);
        // In a 25 m pool the limit is 10,000 ms, so an 8,000 ms trip is held and the next stroke
        // extends it.
        if (duration < poolLength / MAX_SWIM_SPEED * 1000) {
            // Too short for a length: a pause mid-pool, the next stroke continues this trip.
            holding = true;
            return null;
        }
        int count = 1;
        // Needs two earlier trips. With a history of 20,000, 21,000 and 22,000 the median is
        // 21,000 and the limit 37,800, so a 40,000 ms trip counts 2.
        if (tripDurations.size() >= 2 && duration > SPLIT_FACTOR * median(tripDurations)) {
            count = 2;
        }
        // Stores the per-length time, 20,000 in that example, so a doubled trip does not push the
        // median up.
        tripDurations.add(duration / count);
        float rms = rotationCount > 0 ? (float) Math.sqrt(rotationSquares / rotationCount) : 0f;
        float z = gravityCount > 0 ? (float) (gravityZ / gravityCount) : 0f;
        // The feature order, period, RMS and z, must match the order of the f1 f2 f3 columns and
        // the scale values in the model.
        int style = model != null ? model.classify(new double[] {period, rms, z}) : STYLE_OTHER;
        float[] summary = {count, style, strokes, duration};
        resetTrip();
        return summary;
    }

    /**
     * Leaves firstStrokeNs and lastStrokeNs alone; onStroke overwrites them at the next first
     * stroke.
     */
    private void resetTrip() {
        strokes = 0;
        holding = false;
        rotationSquares = 0;
        rotationCount = 0;
        gravityZ = 0;
        gravityCount = 0;
    }

    private static long median(List<Long> values) {
        List<Long> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        // Picks the upper middle for an even count: [1, 2, 3, 4] gives 3.
        return sorted.get(sorted.size() / 2);
    }

    /**
     * styles, weights and centers are parallel lists, one entry per center line.
     */
    static final class Model {
        double gamma = 1.0;
        double[] scale = {1, 1, 1};
        final List<double[]> centers = new ArrayList<>();
        final List<Integer> styles = new ArrayList<>();
        final List<Double> weights = new ArrayList<>();

        static Model read(InputStream in) throws IOException {
            Model model = new Model();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Drops everything from '#' on, so a line can carry a trailing comment.
                int comment = line.indexOf('#');
                if (comment >= 0) {
                    line = line.substring(0, comment);
                }
                // A blank line splits to one empty part and, like any unknown keyword, falls to
                // default and is ignored.
                String[] parts = line.trim().split("\\s+");
                switch (parts[0]) {
                    case "gamma":
                        model.gamma = Double.parseDouble(parts[1]);
                        break;
                    // A later gamma or scale line replaces an earlier one.
                    case "scale":
                        model.scale = new double[] {Double.parseDouble(parts[1]),
                                Double.parseDouble(parts[2]), Double.parseDouble(parts[3])};
                        break;
                    case "center":
                        model.styles.add(Integer.parseInt(parts[1]));
                        model.weights.add(Double.parseDouble(parts[2]));
                        model.centers.add(new double[] {Double.parseDouble(parts[3]),
                                Double.parseDouble(parts[4]), Double.parseDouble(parts[5])});
                        break;
                    default:
                        break;
                }
            }
            // The constructor catches this, so a model without centers works like no model.
            if (model.centers.isEmpty()) {
                throw new IllegalArgumentException("swim model has no centers");
            }
            return model;
        }

        int classify(double[] features) {
            double[] scores = new double[STYLE_OTHER + 1];
            for (int i = 0; i < centers.size(); i++) {
                double[] center = centers.get(i);
                double d2 = 0;
                for (int k = 0; k < features.length; k++) {
                    // Each feature is divided by its scale before squaring, so features in
                    // different units weigh alike.
                    double d = (features[k] - center[k]) / scale[k];
                    d2 += d * d;
                }
                int style = styles.get(i);
                // Centers with a style outside 0 to 4 add nothing.
                if (style >= 0 && style < scores.length) {
                    // One center of weight 1 at scaled squared distance 1 with gamma 1 adds
                    // exp(-1), about 0.368.
                    scores[style] += weights.get(i) * Math.exp(-gamma * d2);
                }
            }
            int best = STYLE_OTHER;
            // Starting at MIN_SCORE with a strict comparison means a style must beat it to win,
            // and on a tie the lower style code wins.
            double bestScore = MIN_SCORE;
            for (int style = 0; style < scores.length; style++) {
                if (scores[style] > bestScore) {
                    best = style;
                    bestScore = scores[style];
                }
            }
            return best;
        }
    }
}

/*
 * Checks that SportIntentTranslator turns voice intents, both the assistant's track intent and the
 * semantic fitness action, into a start or stop request. The request carries the sport chosen from
 * the MIME type and extras, and a goal converted to point units. Statuses and actions the
 * translator does not handle must give null.
 */
package com.torsazo.fitness.conver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice intents as the assistant sends them to MainActivity, translated into a workout request. */
@RunWith(RobolectricTestRunner.class)
public class SportIntentTranslatorTest {

    /**
     * Builds the assistant's track intent, where the activity name sits in the MIME type and the
     * status in the actionStatus extra.
     */
    private static Intent track(String activity, String status) {
        return new Intent("vnd.google.fitness.TRACK")
                .setType("vnd.google.fitness.activity/" + activity)
                .putExtra("actionStatus", status);
    }

    @Test
    public void googleTrackStartsTheSportWithItsTarget() {
        SportTranslateData data = SportIntentTranslator.translateIntent(
                track("running", "ActiveActionStatus")
                        .putExtra("target_type", "km").putExtra("target_value", "5"));

        assertEquals("start", data.action);
        assertEquals(ScreenMode.Voice, data.source);
        assertEquals(SportType.OutdoorRunning, data.sportType);
        assertEquals(SportDataType.Distance, data.target.type);
        // A 5 km goal is held as a distance of 5000.
        assertEquals(5000f, MetricConverter.getPointValue(data.target), 0.01f);
    }

    @Test
    public void semanticFitnessActionIsTranslated() {
        SportTranslateData data = SportIntentTranslator.translateIntent(
                new Intent("com.torsazo.semantic.action.FITNESS")
                        .putExtra("query", "start a 30 minute walk").putExtra("action", "start")
                        .putExtra("type", "walk").putExtra("target_type", "mins")
                        .putExtra("target_value", "30"));

        assertEquals("start", data.action);
        assertEquals(ScreenMode.Voice, data.source);
        assertEquals(SportType.OutdoorWalk, data.sportType);
        assertEquals(SportDataType.Duration, data.target.type);
        // A 30 minute goal is held as 30 × 60,000 = 1,800,000 milliseconds.
        assertEquals(30 * 60_000f, MetricConverter.getPointValue(data.target), 0.01f);

        // "indoor run 1.5 h": hours keep their fraction.
        data = SportIntentTranslator.translateIntent(new Intent("com.torsazo.semantic.action.FITNESS")
                .putExtra("action", "start").putExtra("type", "run").putExtra("param", "indoor")
                .putExtra("target_type", "h").putExtra("target_value", "1.5"));
        assertEquals(SportDataType.Duration, data.target.type);
        // 1.5 h gives 1.5 × 3,600,000 = 5,400,000; cutting the fraction would give 3,600,000.
        assertEquals(5_400_000f, MetricConverter.getPointValue(data.target), 0.01f);
    }

    @Test
    public void mimeTypeAndExtrasChooseTheSport() {
        assertEquals(SportType.IndoorRunning, SportIntentTranslator.translateIntent(
                track("running", "ActiveActionStatus").putExtra("param", "Indoor")).sportType);
        assertEquals(SportType.OutdoorBike, SportIntentTranslator.translateIntent(
                track("biking", "ActiveActionStatus")).sportType);
        assertEquals(SportType.Swimming, SportIntentTranslator.translateIntent(
                track("other", "ActiveActionStatus").putExtra("type", "swim")).sportType);
        assertEquals(SportType.FreeWorkout, SportIntentTranslator.translateIntent(
                track("other", "ActiveActionStatus")).sportType);
    }

    @Test
    public void completedStatusStopsAndOtherStatusesAreIgnored() {
        assertEquals("stop", SportIntentTranslator.translateIntent(
                track("walking", "CompletedActionStatus")).action);
        // A potential status and an unrelated action both give null, not a request.
        assertNull(SportIntentTranslator.translateIntent(track("walking", "PotentialActionStatus")));
        assertNull(SportIntentTranslator.translateIntent(new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void aGoalTheSportDoesNotTakeIsDropped() {
        SportTranslateData data = SportIntentTranslator.translateIntent(
                track("biking", "ActiveActionStatus")
                        .putExtra("target_type", "steps").putExtra("target_value", "1000"));

        assertEquals(SportType.OutdoorBike, data.sportType);
        // A step goal does not fit biking, so the sport is kept and the target dropped.
        assertNull(data.target);
    }
}

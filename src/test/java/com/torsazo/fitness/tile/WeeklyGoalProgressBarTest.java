/*
 * Lays out a WeeklyGoalProgressBar at 350 by 350 with 1 of 4 goal days done, draws it onto a
 * RecordingCanvas and checks the recorded arcs. Each arc is read as a start angle, a sweep and a
 * colour. Four 64 degree segments with three 8 degree gaps fill 4 × 64 + 3 × 8 = 280 degrees, so
 * each segment starts 72 degrees after the one before.
 */
package com.torsazo.fitness.tile;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torsazo.fitness.widget.RecordingCanvas;
import com.torsazo.wear.fitness.aw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeeklyGoalProgressBarTest {

    @Test
    public void drawsOneSegmentPerGoalDayFilledUpToProgress() {
        Context context = RuntimeEnvironment.getApplication();
        WeeklyGoalProgressBar bar = new WeeklyGoalProgressBar(context);
        // One day done out of a goal of four.
        bar.setProgress(1, 4);
        bar.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 350, 350);
        RecordingCanvas canvas = new RecordingCanvas();
        bar.draw(canvas);

        // Four 64 degree segments 8 degrees apart along the 280 degree sweep, the first one done.
        int done = ContextCompat.getColor(context, R.color.tile_major);
        int todo = ContextCompat.getColor(context, R.color.tile_major_bg);
        assertEquals(4, canvas.arcs.size());
        // Each row pairs a segment's start angle with its expected colour: the done colour for the
        // first segment only.
        float[][] expected = {{0, done}, {72, todo}, {144, todo}, {216, todo}};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], canvas.arcs.get(i)[0], 0.01f);
            assertEquals(64f, canvas.arcs.get(i)[1], 0.01f);
            assertEquals(expected[i][1], canvas.arcs.get(i)[2], 0f);
        }
    }
}

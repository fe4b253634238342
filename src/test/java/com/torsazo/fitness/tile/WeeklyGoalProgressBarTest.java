package com.torsazo.fitness.tile;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torsazo.wear.fitness.aw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeeklyGoalProgressBarTest {

    @Test
    public void drawsOneSegmentPerGoalDayFilledUpToProgress() {
        Context context = RuntimeEnvironment.getApplication();
        WeeklyGoalProgressBar bar = new WeeklyGoalProgressBar(context);
        bar.setProgress(1, 4);
        bar.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 350, 350);
        Bitmap bitmap = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        // Arc of radius 160 around (175, 175), 280 degrees from 130 (clockwise from 3 o'clock);
        // four 64 degree segments 8 degrees apart, their middles at 162, 234, 306 and 378.
        int done = ContextCompat.getColor(context, R.color.tile_major);
        int todo = ContextCompat.getColor(context, R.color.tile_major_bg);
        assertEquals(done, pixelAt(bitmap, 162));
        assertEquals(todo, pixelAt(bitmap, 234));
        assertEquals(todo, pixelAt(bitmap, 378));
        // The dash between the first two segments and the opening at the bottom stay empty.
        assertEquals(0, Color.alpha(pixelAt(bitmap, 198)));
        assertEquals(0, Color.alpha(pixelAt(bitmap, 90)));
    }

    private static int pixelAt(Bitmap bitmap, double degrees) {
        double angle = Math.toRadians(degrees);
        return bitmap.getPixel((int) Math.round(175 + 160 * Math.cos(angle)),
                (int) Math.round(175 + 160 * Math.sin(angle)));
    }
}

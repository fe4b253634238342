package com.torsazo.fitness.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.transition.TransitionValues;

import com.torsazo.wear.fitness.aw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetDrawTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int painted(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void weeklyRecordTicksCheckedDays() {
        WeeklyRecordView view = new WeeklyRecordView(context);
        view.setCheckedValue(0, 2);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(40, view.getMeasuredHeight());
        Bitmap bitmap = draw(view, 400, 40);
        int checked = ContextCompat.getColor(context, R.color.tile_major);
        int unchecked = ContextCompat.getColor(context, R.color.tile_btn_background);
        // Seven circles of radius 20 centred at 20, 80, ..., 380; sampled near their tops.
        assertEquals(checked, bitmap.getPixel(20, 4));
        assertEquals(unchecked, bitmap.getPixel(80, 4));
        assertEquals(checked, bitmap.getPixel(140, 4));
        assertEquals(unchecked, bitmap.getPixel(380, 4));
        // Between circles nothing is drawn.
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 20)));
    }

    @Test
    public void cosmosStarsBurstOnlyWhileStarted() {
        CosmosStarView view = new CosmosStarView(context, null);
        assertEquals(0, painted(draw(view, 200, 200)));
        view.start();
        assertTrue(painted(draw(view, 200, 200)) > 0);
        view.stop();
        assertEquals(0, painted(draw(view, 200, 200)));
    }

    @Test
    public void slideInFromLeftStartsOneSceneWidthAwayAndResumesWhereCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        draw(root, 400, 400);

        SlideTransition slide = new SlideTransition(Gravity.LEFT);
        TransitionValues end = new TransitionValues(view);
        slide.captureEndValues(end);
        Animator in = slide.onAppear(root, view, null, end);
        assertNotNull(in);
        assertEquals(-400f, view.getTranslationX(), 0f);

        // Cancelled halfway: once the transition has put the view back at its end, the next run
        // starts from the place reached.
        in.start();
        view.setTranslationX(-150f);
        in.cancel();
        view.setTranslationX(0f);
        Animator again = slide.onAppear(root, view, null, end);
        assertNotNull(again);
        assertEquals(-150f, view.getTranslationX(), 0f);
    }
}

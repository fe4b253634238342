/*
 * Draws custom widgets onto a RecordingCanvas at fixed sizes and checks what they draw: the weekly
 * record's seven day circles, the star view's circles only while started, and SlideTransition's
 * starting offset. The draw helper measures, lays out and draws in that order, because a view
 * draws nothing useful before layout gives it a size.
 */
package com.torsazo.fitness.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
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

@RunWith(RobolectricTestRunner.class)
public class WidgetDrawTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static RecordingCanvas draw(View view, int width, int height) {
        // Both specs are EXACTLY, so the view gets exactly the size asked for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void weeklyRecordTicksCheckedDays() {
        WeeklyRecordView view = new WeeklyRecordView(context);
        view.setCheckedValue(0, 2);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With width 400 and free height the view asks for 40, the diameter of one day circle.
        assertEquals(40, view.getMeasuredHeight());
        RecordingCanvas canvas = draw(view, 400, 40);
        int checked = ContextCompat.getColor(context, R.color.tile_major);
        int unchecked = ContextCompat.getColor(context, R.color.tile_btn_background);
        // Seven circles of radius 20 centred at 20, 80, ..., 380; days 0 and 2 ticked.
        assertEquals(7, canvas.circles.size());
        for (int i = 0; i < 7; i++) {
            float[] circle = canvas.circles.get(i);
            // Centres 20 + 60i: seven circles of diameter 40 with gaps of 20 fill 7 × 40 + 6 × 20
            // = 400 pixels.
            assertEquals(20 + 60 * i, circle[0], 0.01f);
            assertEquals(20f, circle[2], 0.01f);
            assertEquals(i == 0 || i == 2 ? checked : unchecked, circle[3], 0f);
        }
    }

    @Test
    public void cosmosStarsBurstOnlyWhileStarted() {
        CosmosStarView view = new CosmosStarView(context, null);
        // Before start no circle is drawn; after stop none is drawn again.
        assertEquals(0, draw(view, 200, 200).circles.size());
        view.start();
        assertTrue(draw(view, 200, 200).circles.size() > 0);
        view.stop();
        assertEquals(0, draw(view, 200, 200).circles.size());
    }

    @Test
    public void slideInFromLeftStartsOneSceneWidthAwayAndResumesWhereCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        // Laying out the root at 400 × 400 gives the scene its width, which sets the slide
        // distance.
        draw(root, 400, 400);

        SlideTransition slide = new SlideTransition(Gravity.LEFT);
        TransitionValues end = new TransitionValues(view);
        slide.captureEndValues(end);
        Animator in = slide.onAppear(root, view, null, end);
        assertNotNull(in);
        // onAppear moves the view a full scene width to the left at once: -400.
        assertEquals(-400f, view.getTranslationX(), 0f);

        // Cancelled halfway: once the transition has put the view back at its end, the next run
        // starts from the place reached.
        in.start();
        view.setTranslationX(-150f);
        in.cancel();
        // Puts the view back at its end position, as the transition does when cancelled.
        view.setTranslationX(0f);
        Animator again = slide.onAppear(root, view, null, end);
        assertNotNull(again);
        // The new run starts from -150, where the cancelled one stopped, not from -400.
        assertEquals(-150f, view.getTranslationX(), 0f);
    }
}

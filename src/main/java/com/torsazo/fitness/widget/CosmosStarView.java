/*
 * Draws a burst of particles spreading from the view's center while the view is running. start()
 * resets progress to 0, which makes the next onDraw begin a 5 second timed animation and post
 * message 0. handleMessage advances progress along an ease-out curve and invalidates the view.
 * onDraw reposts message 0 while particles remain, so drawing and the handler drive each other
 * until stop() removes pending messages.
 */
package com.torsazo.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.torsazo.wear.fitness.aw.R;

public class CosmosStarView extends View implements Handler.Callback {
    private ParticleEmitter particles;
    private boolean animating = false;
    private float progress = 0;
    private float maxProgress = 100;
    private boolean running = false;
    private long startTime;
    private Handler handler;

    public CosmosStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(this);
        particles = new ParticleEmitter(context);
        particles.setColors(ResourcesCompat.getColor(context.getResources(), R.color.fit_major, null),
                ResourcesCompat.getColor(context.getResources(), R.color.fit_major, null));
        particles.setParticleCount(50);
    }

    public void start() {
        running = true;
        animating = false;
        progress = 0;
        invalidate();

    }

    public void stop() {
        running = false;
        animating = false;
        progress = 1;
        handler.removeCallbacksAndMessages(null);
        invalidate();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        long animationDuration = 5000;
        long animationFinish = startTime + animationDuration;
        long now = System.currentTimeMillis();
        if (now < animationFinish) {
            float input = (now - startTime) / (float) animationDuration;
            input = input - 1.0f;
            // This is a cubic ease-out, (t-1)^3 + 1. At 2500 ms, t is 0.5, input is -0.5 and
            // output is 0.875, so progress is 87.5 of 100.
            float output = input * input * input + 1.0f;
            progress = output * maxProgress;
            invalidate();
        } else {
            // Once 5000 ms have passed, the emitter stops being drawn, because onDraw passes
            // running && animating.
            animating = false;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the first frame after start() takes this branch, since progress is still 0 and
        // animating is still false. Later frames take the else branch while particles are alive.
        if (running && !animating && progress == 0 && maxProgress > 0) {
            animating = true;
            startTime = System.currentTimeMillis();
            handler.sendEmptyMessage(0);
        } else if (running && !particles.isEmpty()) {
            handler.sendEmptyMessage(0);
        }
        // Both coordinates come from the width, so the center is (w/2, w/2).
        particles.setCenter(getWidth() >> 1, getWidth() >> 1);
        particles.draw(canvas, running && animating);
    }
}

// Stand-in for the maker's design-library floating action button (not served): an ImageButton
// that draws a progress ring and can run a delayed confirmation (the ring fills over the delay,
// then the listener's onTimerFinished runs).
package ticwear.design.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public interface DelayedConfirmationListener {
        /** The delay ran out without being cancelled. */
        void onTimerFinished(FloatingActionButton fab);

        /** The button was clicked while the confirmation was pending. */
        void onButtonClicked(FloatingActionButton fab);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private float progress;
    private ValueAnimator confirmation;
    private DelayedConfirmationListener confirmationListener;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Progress of the ring, 0 to 1. */
    public void setProgressPercent(float percent) {
        progress = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void startDelayConfirmation(long delayMillis, DelayedConfirmationListener listener) {
        cancelDelayConfirmation();
        confirmationListener = listener;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(delayMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> setProgressPercent((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (confirmation == animator) {
                    confirmation = null;
                }
                if (!cancelled && listener != null) {
                    listener.onTimerFinished(FloatingActionButton.this);
                }
            }
        });
        confirmation = animator;
        animator.start();
    }

    /** Stops a pending confirmation: its listener is not called. */
    public void cancelDelayConfirmation() {
        if (confirmation != null) {
            ValueAnimator animator = confirmation;
            confirmation = null;
            animator.cancel();
        }
    }

    @Override
    public boolean performClick() {
        if (confirmation != null && confirmationListener != null) {
            confirmationListener.onButtonClicked(this);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0f) {
            float inset = ringPaint.getStrokeWidth() / 2;
            ringBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(ringBounds, -90f, 360f * progress, false, ringPaint);
        }
    }
}

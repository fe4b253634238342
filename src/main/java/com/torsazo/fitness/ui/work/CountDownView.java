/*
 * Plays a full-screen countdown over a translucent black background, with a sound. startCountdown
 * inflates the layout and binds the three text views. It shows the heart-rate hint only when the
 * device has the sensor, the "data_hrm" setting is on and the body-sensor permission is granted.
 * Then it starts the sound. Each view starts one view height above its place, slides in with an
 * overshoot, then slides one height down while fading to 0.1 alpha. prepareAnimation brings in
 * thirdView, animateThird swaps thirdView for secondView, animateSecond swaps secondView for
 * firstView, and hideFirst takes firstView away; each animation gets a listener of its own.
 */
package com.torsazo.fitness.ui.work;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.c.b.a.support.SensorSupport;

import c.c.b.a.support.PermissionChecker;
import com.torsazo.fitness.ui.FontHelper;
import com.torsazo.wear.fitness.aw.R;
import com.torsazo.wear.info.WearInfo;

// A custom view that displays a 3-2-1 start countdown.
public class CountDownView extends RelativeLayout {
    MediaPlayer player;
    TextView firstView;
    TextView secondView;
    TextView thirdView;
    /**
     * Height of firstView, read in prepareAnimation; views wait at minus this value and leave
     * towards plus this value.
     */
    private int translationOffset;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a 200 ms linear slide-out after a 400 ms delay; nothing enters after firstView.
     */
    final void hideFirst() {
        firstView.animate()
                .translationY(translationOffset)
                .setDuration(200)
                .alpha(0.1f)
                .setStartDelay(400)
                .setListener(new CountDownResetListener(this))
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    protected void animateSecond() {
        secondView.animate()
                .translationY(translationOffset)
                .alpha(0.1f)
                .setDuration(200)
                .setStartDelay(400)
                .setListener(new CountDownHideTextListener(this))
                .setInterpolator(new LinearInterpolator())
                .start();
        // Starts together with the slide-out above, both after 400 ms, so firstView enters as
        // secondView leaves; the 500 ms overshoot lets it settle after the 200 ms exit.
        firstView.animate()
                .translationY(0.0f)
                .alpha(1.0f)
                .setDuration(500)
                .setStartDelay(400)
                .setListener(new CountDownAnimListener(this))
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    protected void animateThird() {
        thirdView.animate()
                .translationY(translationOffset)
                .alpha(0.1f)
                .setDuration(200)
                .setStartDelay(400)
                .setListener(new CountDownHideProgressListener(this))
                .setInterpolator(new LinearInterpolator())
                .start();
        secondView.animate()
                .translationY(0.0f)
                .alpha(1.0f)
                .setDuration(500)
                .setStartDelay(400)
                .setListener(new CountDownStartListener(this))
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    public void startCountdown() {
        // Inflation happens here, not in the constructors, so the view fields stay null until this
        // runs.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_countdown, this, true);
        root.setBackgroundResource(R.color.translucent_black);
        // The pre-draw callback gets this view and the inflated root; view heights are only known
        // once layout has run, and pre-draw comes after layout.
        root.getViewTreeObserver().addOnPreDrawListener(
                new CountDownPreDrawListener(this, root));

        firstView = (TextView) findViewById(R.id.one);
        secondView = (TextView) findViewById(R.id.two);
        thirdView = (TextView) findViewById(R.id.three);

        boolean supportHeartRate =
                SensorSupport.hasHeartRateSensor(getContext()) &&
                WearInfo.getInstance(getContext())
                        .isEnabled("data_hrm") &&
                PermissionChecker.hasPermission(getContext(), Manifest.permission.BODY_SENSORS);
        // INVISIBLE rather than GONE keeps the hint's space, so the rest of the layout does not
        // shift.
        findViewById(R.id.des).setVisibility(supportHeartRate ? VISIBLE : INVISIBLE);

        FontHelper.applyTypefaceToAll(getContext(),
                new TextView[]{ firstView, secondView, thirdView }, true);
        // MediaPlayer.create returns null when the resource cannot be prepared; the countdown then
        // runs without sound.
        player = MediaPlayer.create(getContext(), R.raw.countdown);
        if (player != null) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.start();
        }
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads a height, so it has to run after layout; before layout getHeight() is 0 and the views
     * would not move.
     */
    protected void prepareAnimation() {
        translationOffset = firstView.getHeight();
        firstView.setTranslationY(-translationOffset);
        secondView.setTranslationY(-translationOffset);
        thirdView.setTranslationY(-translationOffset);

        // No start delay: thirdView starts entering as soon as this is called.
        thirdView.animate()
                .translationY(0.0f)
                .alpha(1.0f)
                .setDuration(500)
                .setListener(new CountDownCompleteListener(this))
                .setInterpolator(new OvershootInterpolator())
                .start();
    }
}

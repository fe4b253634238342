/*
 * Base view for editing one workout target with buttons and a side panel. The value is held in the
 * value field in display units, and every change goes through stepValue (taps and held repeats) or
 * applySidePanelStep (drags and flings). Both clamp to 0 and SportDisplayHelper.getUnlimitedLimit,
 * refresh the value label and flash its color. Held repeats post tickRunnable on the shared
 * handler after getDelayTime, which shortens as tickCount grows. Subclasses supply the target type
 * and the two step sizes, and side-panel steps are reported to the listener set by
 * setTargetSideListener.
 */
package com.torsazo.fitness.ui.target;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.wearable.view.ActionLabel;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.base.units.prefs.UnitPreferences;
import common.base.widget.ViewStyler;

import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.ui.FontHelper;
import com.torsazo.wear.fitness.aw.R;

import java.util.Locale;

/**
 * Base page for one target type. The value is held in display units, stepped by getCumulant
 * (buttons) or getSidePanelCumulant (side panel), and kept within 0 and getUnlimitedLimit.
 */
public abstract class TargetPage extends RelativeLayout {
    /**
     * Button step in display units; 0 means the page has no steppable value, which makes stepValue
     * do nothing and TargetView fade its buttons out.
     */
    public abstract float getCumulant();

    /**
     * Side-panel step; 0 or less makes drags and flings return false without changing the value.
     */
    public abstract float getSidePanelCumulant();

    protected ImageView icon;
    /**
     * Direction for the next stepValue, set by the step and start methods just before it runs.
     */
    private boolean increasing;
    /**
     * TargetView sets this false on press and true on release; while true, setValueColor also
     * schedules the fade back.
     */
    boolean held;
    Handler handler = new Handler();
    protected TextView label;
    /**
     * swipeDelta at the last side-panel step; reset to 0 when a drag changes direction.
     */
    private float lastDispatched;
    ValueAnimator sidePanelAnimator;
    private SidePanelListener sideListener;
    private View startButton;
    Runnable tickRunnable = new TickRunnable(this);
    /**
     * Repeat ticks since the press began; reset by startIncreasing and startDecreasing and read by
     * getDelayTime.
     */
    int tickCount;
    protected float value;
    protected ActionLabel valueLabel;
    /**
     * Drag distance accumulated in the current direction.
     */
    private float swipeDelta;

    public interface SidePanelListener {
        void onValueChanged();
    }

    /**
     * Inflation and binding happen here while value is still 0, so the first label shows "0" or
     * "0.00".
     */
    public TargetPage(Context context) {
        super(context);
        initViews();
    }

    /**
     * The int argument is ignored; it behaves like the one-argument constructor.
     */
    public TargetPage(Context context, int unused) {
        super(context);
        initViews();
    }

    /**
     * bindViews runs from the constructor, so subclass overrides run before subclass field
     * initializers.
     */
    private void initViews() {
        // Inflates with this page as root, so the views found in bindViews are its children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_target, this, true);
        bindViews();
    }

    protected void bindViews() {
        this.icon = (ImageView) findViewById(android.support.wearable.R.id.icon);
        this.label = (TextView) findViewById(R.id.label);
        this.valueLabel = (ActionLabel) findViewById(R.id.value);
        this.startButton = findViewById(android.support.wearable.R.id.start);
        FontHelper.applyTypefaceToLabel(getContext(), this.valueLabel, true);
        this.valueLabel.setText(formatValue(this.value));
        this.valueLabel.setTextColor(getResources().getColor(android.support.wearable.R.color.white));
        ViewStyler.apply(this.startButton);
        ViewStyler.apply(this.label);
        updateTargetLabel();
    }

    /**
     * Distance shows two decimals, other types whole numbers; e.g. 12.34 shows as "12.34" or "12".
     */
    public String formatValue(float value) {
        if (getTargetType() == SportDataType.Distance) {
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            return String.format(Locale.US, "%.2f", value);
        }
        // Java's formatter rounds halves up, so 2.5 shows "3".
        return String.format(Locale.US, "%.0f", value);
    }

    public void updateTargetLabel() {
        SportDataType type = getTargetType();
        Resources resources = getResources();
        // The imperial flag is read from preferences on each call, so calling this again picks up
        // a unit change.
        this.label.setText(resources.getString(R.string.target_des, UnitFormatter.getTypeName(resources, type), UnitFormatter.getUnitName(resources, UnitPreferences.isImperial(getContext()), type)));
    }

    public SportDataType getTargetType() {
        return SportDataType.Unknown;
    }

    public float getValue() {
        return this.value;
    }

    public void setHeld(boolean held) {
        this.held = held;
    }

    public void setTargetValue(float targetValue) {
        this.value = targetValue;
        // No clamping here: a value above the limit or below 0 is shown as given.
        this.valueLabel.setText(formatValue(targetValue));
    }

    public void setOnStartClickListener(OnClickListener listener) {
        // A null listener is ignored rather than clearing the current one.
        if (listener != null) {
            this.startButton.setOnClickListener(listener);
        }
    }

    public void setTargetSideListener(SidePanelListener listener) {
        this.sideListener = listener;
    }

    /**
     * The guard only allows a step while below the limit; the step itself clamps to the limit.
     */
    public void stepUp() {
        if (this.value < SportDisplayHelper.getUnlimitedLimit(this)) {
            this.increasing = true;
            stepValue();
        }
    }

    /**
     * Resets tickCount so the repeat starts at the slowest delay.
     */
    public void startIncreasing() {
        if (this.value < SportDisplayHelper.getUnlimitedLimit(this)) {
            this.tickCount = 0;
            this.increasing = true;
            // The first change comes only after getDelayTime, 300 ms for tickCount 0, not at the
            // press itself.
            this.handler.postDelayed(this.tickRunnable, getDelayTime());
        }
    }

    public void startDecreasing() {
        // At 0 nothing is posted, so holding minus at 0 does nothing.
        if (this.value > 0.0f) {
            this.tickCount = 0;
            this.increasing = false;
            this.handler.postDelayed(this.tickRunnable, getDelayTime());
        }
    }

    public void stepDown() {
        if (this.value > 0.0f) {
            this.increasing = false;
            stepValue();
        }
    }

    /**
     * tickCount 0–2 waits 300 ms, 3–12 waits 200 ms, and later ticks 100 ms, so a long press
     * speeds up.
     */
    final long getDelayTime() {
        if (this.tickCount < 3) {
            return 300;
        }
        if (this.tickCount < 13) {
            return 200;
        }
        return 100;
    }

    /**
     * Whole-number steps snap to the next multiple first; e.g. with 5, 7 goes up to 10 or down to
     * 5. The result is clamped to 0 and the limit.
     */
    final void stepValue() {
        // Read once so the snap and the step both use the same size.
        float cumulant = getCumulant();
        // A zero cumulant leaves both the value and the label untouched.
        if (cumulant != 0.0f) {
            // e.g. value 7 with cumulant 5 gives mod 2.
            float mod = this.value % cumulant;
            if (this.increasing) {
                // Float remainders by fractional steps are rarely exactly 0, so snapping is
                // skipped for them and the step is added as is.
                if (mod == 0.0f || cumulant < 1.0f) {
                    this.value += cumulant;
                } else {
                    // Adds only the gap to the next multiple: 7 + (5 - 2) = 10.
                    this.value += cumulant - mod;
                }
                // A step past the limit stops at it; with limit 42 and cumulant 5, 40 goes to 42.
                if (this.value >= SportDisplayHelper.getUnlimitedLimit(this)) {
                    this.value = SportDisplayHelper.getUnlimitedLimit(this);
                }
            } else {
                // Going down from 7 with step 5 removes only the remainder 2, landing on 5; from
                // 10 it removes a full 5.
                if (mod != 0.0f && cumulant >= 1.0f) {
                    this.value -= mod;
                } else {
                    this.value -= cumulant;
                }
                // A step below 0, e.g. 0.3 minus 0.5, stops at 0.
                if (this.value <= 0.0f) {
                    this.value = 0.0f;
                }
            }
            this.valueLabel.setText(formatValue(this.value));
            // false: the fade back is scheduled only if held is set.
            setValueColor(false);
        }
    }

    /**
     * Always highlights the label; the fade back to white is scheduled only while held or for
     * side-panel steps.
     */
    private void setValueColor(boolean fromAnim) {
        this.valueLabel.setTextColor(getResources().getColor(R.color.selected_click));
        if (this.held || fromAnim) {
            // A 300 ms view animation whose end is handled by ColorResetListener.
            this.valueLabel.animate().setDuration(300).setListener(new ColorResetListener(this)).start();
        }
    }

    /**
     * Emits one step each time the accumulated drag moves more than 20px past the last step; e.g.
     * 8px moves step at 24 and 48. Returns false, leaving the event unconsumed, when there is no
     * side-panel step.
     */
    public boolean onSidePanelDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (getSidePanelCumulant() <= 0.0f) {
            return false;
        }
        // Keep accumulating while the drag goes the same way, otherwise start over
        if ((this.swipeDelta > 0.0f) != (distanceY < 0.0f)) {
            // A move with the same sign as the running total, e.g. 8 after 16, adds to it; a total
            // of 0 counts as negative, so a first positive move takes the reset branch, which
            // starts the total at that move.
            this.swipeDelta += distanceY;
        } else {
            this.lastDispatched = 0.0f;
            this.swipeDelta = distanceY;
        }
        // Strictly more than 20, so a total exactly 20px past the last step does not step yet.
        if (Math.abs(this.swipeDelta - this.lastDispatched) > 20.0f) {
            // A positive total increases the value, a negative or zero one decreases it.
            boolean direction = this.swipeDelta > 0.0f;
            this.lastDispatched = this.swipeDelta;
            applySidePanelStep(direction);
        }
        return true;
    }

    /**
     * Animates velocityY down to 0 over 300 ms and applies one step per animation frame; negative
     * velocity increases the value. The animator is built once and restarted by each fling.
     */
    public boolean onSidePanelFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (getSidePanelCumulant() <= 0.0f) {
            return false;
        }
        if (this.sidePanelAnimator == null) {
            this.sidePanelAnimator = new ValueAnimator();
            this.sidePanelAnimator.setDuration(300);
            this.sidePanelAnimator.setInterpolator(new DecelerateInterpolator());
            // One step per animation frame, so the step count follows the frame count over 300 ms,
            // not the fling speed; the value's sign picks the direction.
            this.sidePanelAnimator.addUpdateListener(animation -> applySidePanelStep(((Float) animation.getAnimatedValue()).floatValue() < 0.0f));
        }
        // The start is reset to this fling's velocity each time, so the reused animator always
        // runs from the latest velocity to 0.
        this.sidePanelAnimator.setFloatValues(velocityY, 0.0f);
        this.sidePanelAnimator.start();
        return true;
    }

    /**
     * Requires setTargetSideListener to have been called before any side-panel input, since the
     * listener is called without a null check.
     */
    private void applySidePanelStep(boolean forward) {
        if (forward) {
            // Unlike stepValue there is no snapping: 7 plus a side step of 5 gives 12.
            this.value += getSidePanelCumulant();
            if (this.value > SportDisplayHelper.getUnlimitedLimit(this)) {
                // On reaching a bound the value is clamped, then shown and reported as any step.
                this.value = SportDisplayHelper.getUnlimitedLimit(this);
            }
        } else {
            this.value -= getSidePanelCumulant();
            if (this.value < 0.0f) {
                this.value = 0.0f;
            }
        }
        this.valueLabel.setText(formatValue(this.value));
        // true schedules the 300 ms fade even when held is not set.
        setValueColor(true);
        this.sideListener.onValueChanged();
    }
}

/*
 * Text view that shows the current time through a TimeClock bound to it at construction, ticking
 * only while the view is attached to a window: attaching starts the ticker and refreshes the text
 * at once, detaching stops it.
 */
package com.torsazo.health.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import lib.common.base.util.log.Log2;
import c.c.b.a.view.TimeClock;

public class ClockView extends TextView {
    private TimeClock ticker;

    public ClockView(Context context) {
        // All constructors chain to the three-argument one, so every instance gets its ticker.
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ticker = TimeClock.create();
        this.ticker.setView(this);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log2.debug("ClockView", "onAttachedToWindow");
        this.ticker.start();
        this.ticker.updateTime();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log2.debug("ClockView", "onDetachedFromWindow");
        this.ticker.stop();
    }
}

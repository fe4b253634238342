/*
 * Wraps a string in a SpannableString that carries an absolute text size and a foreground color
 * over its whole length, each applied only when given.
 */
package com.torsazo.fitness.sport.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Styling of small texts such as the unit after a value.
 */
public final class WristbandUtil {
    private WristbandUtil() {}

    /**
     * The whole text drawn at textSize pixels and in color; 0 leaves either as it is.
     */
    public static CharSequence formatSpan(String text, int textSize, int color) {
        // Sizes are pixels, not sp; color 0 is the skip value, so fully transparent black is never
        // set as a span.
        SpannableString span = new SpannableString(text);
        if (textSize > 0) {
            span.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (color != 0) {
            span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}

/*
 * Loads the DIN regular and bold typefaces from app assets on first use and caches them in static
 * fields. It then sets one of them on text views or an action label, or returns it. Every public
 * method loads first, so any of them can be the first call. Later calls reuse the cache whatever
 * context they get.
 */
package com.torsazo.fitness.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.wearable.view.ActionLabel;
import android.widget.TextView;

import lib.wear.core.base.util.FontLoader;

/**
 * A helper class that loads the DIN typefaces and applies them to TextViews.
 */
public class FontHelper {
    /**
     * Shared for the whole process once loaded; null until the first call to any public method.
     */
    private static Typeface regularFont;
    private static Typeface boldFont;

    /**
     * Each font is loaded only while its field is still null, so the context matters only for its
     * assets on the first load.
     */
    private static void loadTypefaces(Context context) {
        if (regularFont == null) {
            regularFont = FontLoader.loadFont(context.getAssets(), "DIN-Regular.otf");
        }
        if (boldFont == null) {
            boldFont = FontLoader.loadFont(context.getAssets(), "DIN-Bold.otf");
        }
    }

    /**
     * Apply typeface to multiple TextViews
     */
    public static void applyTypefaceToAll(Context context,
                                          TextView[] views,
                                          boolean bold) {
        loadTypefaces(context);
        for (TextView v : views) {
            // bold picks DIN-Bold for every view in the array, false picks DIN-Regular.
            v.setTypeface(bold ? boldFont : regularFont);
        }
    }

    /**
     * Apply typeface to the given TextView
     */
    public static void applyTypeface(Context context, TextView v, boolean bold) {
        loadTypefaces(context);
        v.setTypeface(bold ? boldFont : regularFont);
    }

    public static void applyTypefaceToLabel(Context context, ActionLabel label, boolean bold) {
        loadTypefaces(context);
        label.setTypeface(bold ? boldFont : regularFont);
    }

    public static Typeface getTypeface(Context context, boolean bold) {
        loadTypefaces(context);
        return bold ? boldFont : regularFont;
    }
}

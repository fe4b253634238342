/*
 * Reports whether the device locale's language code does not contain "zh".
 */
package com.torsazo.fitness.speech;

import android.content.Context;

/**
 * Language locale utils
 */
public class LocaleUtils {
    public static boolean isNonChineseLocale(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // contains is used, not equals, so any code holding "zh" counts as Chinese; "en" gives
        // true and "zh" gives false.
        return language.contains("zh") ? false : true;
    }
}

// Stand-in for the maker's system utilities (not served): a device sold outside mainland China
// ("overseas"), told by its locale's country.
package com.app.system.util;

import android.content.Context;

import java.util.Locale;

public class RegionUtil {
    public static boolean isOverseas(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return !"CN".equalsIgnoreCase(locale.getCountry());
    }
}

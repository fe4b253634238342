/*
 * Maps tracked page and tile classes to fixed analytics page names. The table is filled once in a
 * static block and then only read: isMapped reports whether a class is registered, and getPageName
 * returns its name or throws for an unregistered class.
 */
package com.torsazo.fitness.tracking;

import com.torsazo.fitness.tile.FitnessTileService;
import com.torsazo.fitness.ui.main.WeeklyHistoryFragment;
import com.torsazo.fitness.ui.main.StartFragment;
import com.torsazo.fitness.ui.main.WeeklyRecordFragment;
import com.torsazo.fitness.ui.AutoDetectionFragment;
import com.torsazo.fitness.ui.work.SwimmingView;
import com.torsazo.fitness.ui.work.TargetView;
import com.torsazo.fitness.ui.work.WorkingFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Central registry for all UI page names.
 * <p>
 * Each tracked page should be registered here before use.
 */
public class PageNames {
    /**
     * Keyed by exact Class objects, so a subclass of a registered fragment is not mapped unless it
     * is added itself.
     */
    private static Map<Class<?>, String> pageNames = new HashMap<>();

    static {
        pageNames.put(StartFragment.class, "fitness");
        pageNames.put(WeeklyHistoryFragment.class, "fitness_history");
        pageNames.put(TargetView.class, "fitness_goal_setting");
        pageNames.put(WorkingFragment.class, "fitness_ongoing");
        pageNames.put(SwimmingView.class, "fitness_swim_pool_length");
        pageNames.put(WeeklyRecordFragment.class, "fitness_weekly_record");
        pageNames.put(AutoDetectionFragment.class, "fitness_auto_detection");
        pageNames.put(FitnessTileService.class, "fitness_tile");
    }

    /**
     * Throws IllegalArgumentException for any class missing from the table, including null. A
     * TrackedPage subclass left out of the table therefore fails the first time its pageName is
     * computed, which happens in onCreate.
     */
    public static String getPageName(Class<?> fragmentClass) {
        if (!isMapped(fragmentClass)) {
            throw new IllegalArgumentException("Page not has a mapped name, " +
                "add it to LogTrackInfo.PAGE_NAMES");
        }
        return pageNames.get(fragmentClass);
    }

    /**
     * Check the name of the fragment is already registered.
     */
    public static boolean isMapped(Class<?> fragmentClass) {
        return pageNames.containsKey(fragmentClass);
    }
}

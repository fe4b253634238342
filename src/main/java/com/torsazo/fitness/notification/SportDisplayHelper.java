/*
 * Static helpers that turn sport types, data types and profile fields into drawable and string
 * resources, index numbers and target options, and that format times and styled text for display.
 * The class has no fields, so calls share no state and can come in any order; the clock, the
 * resources and the heart-rate sensor check are read on each call. getTargetDataTypes and
 * createTargetViews return parallel arrays for the same sport types, so position i in one matches
 * position i in the other. createDataItemGrid builds rows of data records whose row numbers line
 * up with the indexes getDataTypeIndex hands out.
 */
package com.torsazo.fitness.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.torsazo.fitness.App;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.CalorieDataItem;
import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataItem;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.PaceDataItem;
import com.torsazo.fitness.sport.metrics.PaceDataPoint;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.metrics.SpeedRecord;
import com.torsazo.fitness.sport.metrics.StepDataItem;
import com.torsazo.fitness.sport.util.WristbandUtil;
import com.torsazo.fitness.ui.FontHelper;
import com.torsazo.fitness.ui.target.CalorieTargetView;
import com.torsazo.fitness.ui.target.DistanceTargetView;
import com.torsazo.fitness.ui.target.DurationTargetView;
import com.torsazo.fitness.ui.target.GroupTargetView;
import com.torsazo.fitness.ui.target.NoneTargetView;
import com.torsazo.fitness.ui.target.StepsTargetView;
import com.torsazo.fitness.ui.target.SwimDistanceTargetView;
import com.torsazo.fitness.ui.target.SwimTripsTargetView;
import com.torsazo.fitness.ui.target.TargetPage;
import com.torsazo.fitness.viewmodel.ProfileViewModel;
import com.torsazo.wear.fitness.aw.R;
import c.c.b.a.support.SensorSupport;
import androidx.core.content.res.ResourcesCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Has no fields; every method is static and keeps nothing between calls.
 */
public class SportDisplayHelper {

    /**
     * Running, walking, cycling, treadmill, swimming and free-workout types each map to their
     * icon, and any other type falls to the unknown icon; a null sportType throws
     * NullPointerException from the switch.
     */
    public static int getSportIconRes(SportType sportType) {
        switch (sportType) {
            case AutoRunning:
            case OutdoorRunning:
            case BandRunning:
                return R.drawable.ic_type_run;
            case AutoWalking:
            case OutdoorWalk:
            case BandAutoWalking:
                return R.drawable.ic_type_walk;
            case AutoCycling:
            case OutdoorBike:
                return R.drawable.ic_type_bicycle;
            case IndoorRunning:
                return R.drawable.ic_type_treamill;
            case Swimming:
            case AutoSwimming:
                return R.drawable.ic_type_swim;
            case FreeWorkout:
                return R.drawable.ic_type_freestyle;
            default:
                return R.drawable.ic_unknown_24dp;
        }
    }

    /**
     * BandRunning shares the outdoor running name and BandAutoWalking the auto walking name; types
     * with no case resolve to the unknown-sport string.
     */
    public static int getSportNameRes(SportType sportType) {
        switch (sportType) {
            case AutoRunning:
                return R.string.fit_running_auto;
            case OutdoorRunning:
            case BandRunning:
                return R.string.fit_running_outdoor;
            case IndoorRunning:
                return R.string.fit_running_indoor;
            case OutdoorWalk:
                return R.string.fit_walking_outdoor;
            case AutoWalking:
            case BandAutoWalking:
                return R.string.fit_walking_auto;
            case AutoCycling:
                return R.string.fit_cycling_auto;
            case OutdoorBike:
                return R.string.fit_cycling_outdoor;
            case AutoSwimming:
                return R.string.fit_swimming_auto;
            case FreeWorkout:
                return R.string.fit_free_trainning;
            case Swimming:
                return R.string.fit_swimming;
            default:
                return R.string.fit_unknown;
        }
    }

    /**
     * The null check guards only the isOutdoor() call, so a null type returns false instead of
     * throwing, while the three listed types return true whatever isOutdoor() reports.
     */
    public static boolean isOutdoorSport(SportType sportType) {
        return sportType == SportType.OutdoorBike
                || sportType == SportType.OutdoorRunning
                || sportType == SportType.OutdoorWalk
                || (sportType != null && sportType.isOutdoor());
    }

    /**
     * Position 0 is always Unknown, the no-target choice; the order matches the views
     * createTargetViews builds for the same type. Auto, band and other unlisted types throw here,
     * even though createTargetViews accepts the auto types.
     */
    public static SportDataType[] getTargetDataTypes(SportType sportType) {
        switch (sportType) {
            case OutdoorRunning:
            case OutdoorBike:
            case IndoorRunning:
                return new SportDataType[]{SportDataType.Unknown, SportDataType.Duration, SportDataType.Distance, SportDataType.Calorie};
            case OutdoorWalk:
                return new SportDataType[]{SportDataType.Unknown, SportDataType.Duration, SportDataType.Distance, SportDataType.Calorie, SportDataType.Steps};
            case FreeWorkout:
                return new SportDataType[]{SportDataType.Unknown, SportDataType.Duration, SportDataType.Group};
            case Swimming:
                return new SportDataType[]{SportDataType.Unknown, SportDataType.SwimDistance, SportDataType.Duration, SportDataType.SwimTrips, SportDataType.Calorie};
            default:
                throw new RuntimeException("MapTargetTypes sportType is Wrong. type: " + sportType);
        }
    }

    /**
     * Unknown through Steps get 0 to 4, their positions in the OutdoorWalk array from
     * getTargetDataTypes; Group, SwimTrips and SwimDistance all share 2, and any other type gives
     * -1.
     */
    public static int getDataTypeIndex(SportDataType dataType) {
        // matched on the data type
        switch (dataType) {
            case Unknown:
                return 0;
            case Duration:
                return 1;
            case Distance:
                return 2;
            case Calorie:
                return 3;
            case Steps:
                return 4;
            case Group:
            case SwimTrips:
            case SwimDistance:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Valid indexes are 0 to 5 in the order run, walk, treadmill, bicycle, train, swim; any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    public static int getSportBackground(int index) {
        int[] images = new int[]{
                R.drawable.bg_run, R.drawable.bg_walk, R.drawable.bg_treadmill,
                R.drawable.bg_bicycle, R.drawable.bg_train, R.drawable.bg_swim
        };
        return images[index];
    }

    /**
     * The window is built on today's date in the default time zone, from 9:00 to 17:00 inclusive.
     * The milliseconds of the current moment stay in both bounds because only hours, minutes and
     * seconds are set. A time at noon yesterday returns false, since only today's window is
     * checked.
     */
    public static boolean isDaytime(long timeInMills) {
        Date date = new Date();
        date.setSeconds(0);
        date.setMinutes(0);
        date.setHours(9);
        long windowStart = date.getTime();
        date.setHours(17);
        long windowEnd = date.getTime();
        if (timeInMills >= windowStart && timeInMills <= windowEnd) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same grouping of sport types as getSportIconRes, with history icons in place of
     * type icons.
     */
    public static int getSportHistoryIcon(SportType sportType) {
        switch (sportType) {
            case AutoRunning:
            case OutdoorRunning:
            case BandRunning:
                return R.drawable.ic_history_run;
            case AutoWalking:
            case OutdoorWalk:
            case BandAutoWalking:
                return R.drawable.ic_history_walk;
            case AutoCycling:
            case OutdoorBike:
                return R.drawable.ic_history_bicycle;
            case IndoorRunning:
                return R.drawable.ic_history_treadmill;
            case Swimming:
            case AutoSwimming:
                return R.drawable.ic_history_swim;
            case FreeWorkout:
                return R.drawable.ic_history_freetrain;
            default:
                return R.drawable.ic_unknown_24dp;
        }
    }

    /**
     * Swim distance reuses the route icon and swim pace the pace icon; a type with no case drops
     * out of the switch to the throw after it.
     */
    public static int getDataIcon(SportDataType dataType) {
        // A null dataType throws NullPointerException here before the fallback throw.
        switch (dataType) {
            case Distance:
                return R.drawable.ic_data_route;
            case Duration:
                return R.drawable.ic_data_time;
            case Calorie:
                return R.drawable.ic_data_calorie;
            case Speed:
                return R.drawable.ic_data_speed;
            case Pace:
                return R.drawable.ic_data_pace;
            case Steps:
                return R.drawable.ic_data_step;
            case HeartRate:
                return R.drawable.ic_data_heart;
            case Group:
                return R.drawable.ic_data_group;
            case SwimDistance:
                return R.drawable.ic_data_route;
            case SwimTrips:
                return R.drawable.ic_data_trip;
            case SwimStroke:
                return R.drawable.ic_data_swim;
            case SwimPace:
                return R.drawable.ic_data_pace;
        }
        throw new RuntimeException("SportDataIcon is worng, type : " + dataType);
    }

    /**
     * The long is formatted as epoch milliseconds in the default time zone, giving for example
     * "03/07"; a new formatter on each call means no instance is shared between threads.
     */
    @SuppressLint("SimpleDateFormat")
    public static CharSequence formatMonthDay(long timePoint) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(timePoint);
    }

    @SuppressLint("SimpleDateFormat")
    public static CharSequence formatTimeRange(Context context, long start, long end) {
        SimpleDateFormat startFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat endFormat = new SimpleDateFormat(" - HH:mm");
        // The end pattern carries its own separator, so 8:05 to 9:30 gives "08:05 - 09:30" before
        // any day label is appended.
        String result = startFormat.format(start) + endFormat.format(end);

        Calendar calStart = Calendar.getInstance();
        calStart.setTimeInMillis(start);


        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(end);
        // The days of the year are compared; a range ending on the same day adds no label, and
        // one from day 40 to day 42 adds the label with 2. An end in the next year counts on from
        // the start year's last day, so December 31 to January 1 adds the label with 1.
        int startDay = calStart.get(Calendar.DAY_OF_YEAR);
        int endDay = calEnd.get(Calendar.DAY_OF_YEAR);
        if (calEnd.get(Calendar.YEAR) > calStart.get(Calendar.YEAR)) {
            endDay += calStart.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        if ((endDay > startDay)) {
            // The label string receives the day difference as its format argument.
            result += context.getString(R.string.multi_day_label, endDay - startDay);
        }

        return result;
    }

    /**
     * Returns a copy of value with a fixed font size over its whole length and the bold style of
     * the app typeface; an empty value gets zero-length spans.
     */
    public static CharSequence applyLargeValueSpan(Context context, CharSequence value) {
        Resources resources = context.getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        ssb.append(value);
        int length = ssb.length();

        // The true flag reads the size in dip, and the cast drops any fraction of the dimension
        // value.
        ssb.setSpan(new AbsoluteSizeSpan((int)
                resources.getDimension(R.dimen.working_item_value_font), true), 0,
                length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss = new SpannableString(ssb);

        Typeface typeface = FontHelper.getTypeface(context, true);
        // Only the style flags of the typeface are applied through StyleSpan; the typeface itself
        // is not set on the text.
        StyleSpan boldStyleSpan = new StyleSpan(typeface.getStyle());
        ss.setSpan(boldStyleSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Returns Integer.MAX_VALUE for any page, the argument included when null.
     */
    public static int getUnlimitedLimit(TargetPage targetView) {
        return Integer.MAX_VALUE;
    }

    /**
     * 创建所有类型的目标
     */
    public static TargetPage[] createTargetViews(Context context, SportType sportType) {
        // A null sportType throws NullPointerException here, before any view is built.
        int sportTypeID = sportType.code;

        // All eight views are constructed before the switch, so even an auto type, which keeps
        // only the none view, builds every one of them.
        NoneTargetView noneTargetView = new NoneTargetView(context);
        DurationTargetView durationTargetView = new DurationTargetView(context, sportTypeID); // 时间
        DistanceTargetView distanceTargetView = new DistanceTargetView(context, sportTypeID); //距离
        SwimDistanceTargetView swimDistanceTargetView = new SwimDistanceTargetView(context); //游泳距离
        GroupTargetView groupTargetView = new GroupTargetView(context, sportTypeID); //力量训练组数
        SwimTripsTargetView swimTripsTargetView = new SwimTripsTargetView(context, sportTypeID); //游泳趟数
        CalorieTargetView calorieTargetView = new CalorieTargetView(context, sportTypeID); //卡路里
        StepsTargetView stepsTargetView = new StepsTargetView(context, sportTypeID); //步数


        // Each array lines up position by position with getTargetDataTypes for the same type:
        // none, then duration, distance or swim distance, trips or group, calorie and steps as
        // listed.
        switch (sportType) {
            case AutoRunning:
            case AutoWalking:
            case AutoCycling:
            case AutoSwimming:
                return new TargetPage[]{noneTargetView};
            case Swimming:
                return new TargetPage[]{noneTargetView, swimDistanceTargetView, durationTargetView, swimTripsTargetView, calorieTargetView};
            case OutdoorWalk:
                return new TargetPage[]{noneTargetView, durationTargetView, distanceTargetView, calorieTargetView, stepsTargetView};
            case OutdoorRunning:
            case OutdoorBike:
            case IndoorRunning:
                return new TargetPage[]{noneTargetView, durationTargetView, distanceTargetView, calorieTargetView};
            case FreeWorkout:
                return new TargetPage[]{noneTargetView, durationTargetView, groupTargetView};
            default:
                throw new RuntimeException("TargetView sportType is Wrong. type: " + sportType);
        }
    }

    /**
     * Indexes start at 1 and run in field order up to End at 5; a field with no case throws after
     * the switch.
     */
    public static int getInfoFieldIndex(ProfileViewModel.ProfileField field) {
        switch (field) {
            case Sex:
                return 1;
            case Birth:
                return 2;
            case Height:
                return 3;
            case Weight:
                return 4;
            case End:
                return 5;
        }
        throw new RuntimeException("InfoStatus is worng : " + field);
    }

    /**
     * create the data record groups shown for the given sport type;
     * a missing record is moved behind the one that follows it
     */
    public static SportDataPoint[][] createDataItemGrid(SportType sportType, SportPoint dataPoint, int paceUnit) {
        SportDataPoint[][] dataRecords;

        // A sequence of -1 is stored as 0, and each record below does the same, so no record gets
        // a negative sequence; -1 in a metric field is likewise turned into 0.
        long seq = dataPoint.sequence == -1 ? 0 : dataPoint.sequence;
        CalorieData duration = new CalorieData(seq);

        // Without a heart-rate sensor this stays null; it is the only entry that can be null, and
        // the loop below pushes it to the end of each row.
        HeartRateDataPoint heartRate = SensorSupport.hasHeartRateSensor(App.getInstance()) ?
                new HeartRateDataPoint(dataPoint.sequence == -1 ? 0 : dataPoint.sequence, 2, dataPoint.heartRate)
                : null;
        DistanceDataPoint distance = new DistanceDataPoint(dataPoint.sequence == -1 ? 0 : dataPoint.sequence, 2, dataPoint.distance == -1 ? 0 : dataPoint.distance);
        CalorieRecord calorie = new CalorieRecord(dataPoint.sequence == -1 ? 0 : dataPoint.sequence, dataPoint.calorie == -1 ? 0 : dataPoint.calorie);
        SpeedRecord speed = new SpeedRecord(dataPoint.sequence == -1 ? 0 : dataPoint.sequence, 2, dataPoint.speed == -1 ? 0 : dataPoint.speed);
        // Pace is the reciprocal of speed, with the -1 and 0 checks keeping the division from
        // running on a missing or zero speed, in which case pace is 0.
        PaceDataPoint pace = new PaceDataPoint(dataPoint.sequence == -1 ? 0 : dataPoint.sequence, 2,
                dataPoint.speed != -1 && dataPoint.speed != 0 ? 1 / dataPoint.speed : 0);
        DistanceDataItem steps = new DistanceDataItem(dataPoint.sequence == -1 ? 0 : dataPoint.sequence, 2, dataPoint.steps == -1 ? 0 : dataPoint.steps);
        StepDataItem swimTrips = new StepDataItem(dataPoint.sequence == -1 ? 0 : dataPoint.sequence, 2, dataPoint.swimTrips == -1 ? 0 : dataPoint.swimTrips);
        CalorieDataItem swimDistance = new CalorieDataItem(dataPoint.sequence == -1 ? 0 : dataPoint.sequence, 2, dataPoint.distance == -1 ? 0 : dataPoint.distance);
        // Swim pace scales by paceUnit instead of 1; for example paceUnit 100 and speed 2 give 50.
        PaceDataItem swimPace = new PaceDataItem(dataPoint.sequence == -1 ? 0 : dataPoint.sequence, 2, dataPoint.speed != -1 && dataPoint.speed != 0 ? paceUnit / dataPoint.speed : 0);

        // Row 0 shows all records; row 1 leaves out duration, row 2 distance (trips for swimming),
        // row 3 calorie and the walking row 4 steps, the same numbers getDataTypeIndex gives those
        // types.
        if (sportType == SportType.Swimming) {
            dataRecords = new SportDataPoint[][]{
                    {swimDistance, swimTrips, swimPace, calorie},
                    {swimDistance, swimTrips, swimPace, calorie},
                    {duration, swimDistance, swimPace, calorie},
                    {duration, swimDistance, swimTrips, swimPace},
            };
        } else if (sportType != SportType.OutdoorWalk && sportType != SportType.AutoWalking) {
            dataRecords = new SportDataPoint[][]{
                    {distance, heartRate, calorie, speed, pace},
                    {distance, heartRate, calorie, speed, pace},
                    {duration, heartRate, calorie, speed, pace},
                    {duration, distance, heartRate, speed, pace}
            };
        } else {
            dataRecords = new SportDataPoint[][]{
                    {distance, heartRate, calorie, speed, pace, steps},
                    {distance, heartRate, calorie, speed, pace, steps},
                    {duration, heartRate, calorie, speed, pace, steps},
                    {duration, distance, heartRate, speed, pace, steps},
                    {duration, distance, heartRate, calorie, pace, speed},
            };
        }

        for (int i = 0; i < dataRecords.length; i++) {
            for (int j = 0; j < dataRecords[i].length; j++) {
                // A null slot takes the record after it and the null moves one place right; since
                // j then reaches that slot, the null keeps moving until it sits last in the row.
                // Row lengths never change, so the trailing null stays. With no heart-rate sensor,
                // {distance, null, calorie, speed, pace} becomes {distance, calorie, speed,
                // pace, null}.
                if (dataRecords[i][j] == null) {
                    if (j < dataRecords[i].length - 1) {
                        dataRecords[i][j] = dataRecords[i][j + 1];
                        dataRecords[i][j + 1] = null;
                    }
                }
            }
        }
        // The same record objects appear in several rows, so a change to one record shows in every
        // row that holds it.
        return dataRecords;
    }

    /**
     * Gives the four-digit year and the month as short text in the default locale and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatYearMonth(Date time) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy MMM");
        return fmt.format(time);
    }

    /**
     * Two-digit year, month and day separated by slashes, in the default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatShortDate(Date time) {
        SimpleDateFormat fmt = new SimpleDateFormat("yy/MM/dd");
        return fmt.format(time);
    }

    /**
     * Gives 24-hour time, so 21:07 prints as "21:07" rather than a 12-hour form.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatHourMinute(Date time) {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        return fmt.format(time);
    }

    /**
     * Passes the arguments straight to WristbandUtil.formatSpan and returns its result unchanged.
     */
    public static CharSequence formatSpan(String text, int start, int end) {

        return WristbandUtil.formatSpan(text, start, end);
    }

    // apply grey color to the first two characters
    public static CharSequence applyGreySpan(Resources resources, String value) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        ssb.append(value);
        SpannableString ss = new SpannableString(ssb);
        // The grey comes from the wearable support library's color resource; the null theme means
        // no theme attributes are resolved.
        ForegroundColorSpan what = new ForegroundColorSpan(
                ResourcesCompat.getColor(resources, android.support.wearable.R.color.grey, null));
        ss.setSpan(what, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}

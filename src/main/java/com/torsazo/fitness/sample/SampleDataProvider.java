/*
 * Provides a fixed set of twenty sample sport entries as the sports list, in place of real data.
 * On init it builds the list once and stores it in the inherited sports value. Each entry's start
 * and end times are offsets in days and hours from the current time. Every entry takes the current
 * network status, or Synced when that status is null.
 */
package com.torsazo.fitness.sample;

import android.content.Context;

import lib.common.app.core.lifecycle.SubscriptionGroup;

import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.viewmodel.SportListViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SampleDataProvider extends SportListViewModel {
    public SampleDataProvider(final Context ctx) {
        super(ctx);
    }

    /**
     * The subscription group is not used; the list is built synchronously and set as the sports
     * value.
     */
    @Override protected void onInit(final SubscriptionGroup group) {
        getSports().setValue(buildSamples());
    }

    /**
     * Each add passes an index equal to the current list size, so the entries are appended in
     * order and the ids run from "0" to "19". Each entry spans exactly one hour, because its end
     * offset is one hour after its start offset. The days go from today back to seven days ago.
     * The two Group entries pass 4f and 2f after the data type, where every other entry passes
     * 340f.
     */
    private List<SportItem> buildSamples() {
        final List<SportItem> sports = new ArrayList<>();
        // All twenty entries share one status value, read once here.
        SyncStatus status = getNetworkStatus();
        if (status == null) {
            status = SyncStatus.Synced;
        }

        // Entry "0" starts one hour before now and ends now, on the current day.
        sports.add(0, new SportItem("0", SportType.FreeWorkout, shiftedDate(0, -1), shiftedDate(0, 0), 130f,
                SportDataType.Duration, 340f, status));
        sports.add(1, new SportItem("1", SportType.IndoorRunning, shiftedDate(0, -2), shiftedDate(0, -1), 30f,
                SportDataType.Distance, 340f, status));
        sports.add(2, new SportItem("2", SportType.OutdoorBike, shiftedDate(0, -5), shiftedDate(0, -4), 80f,
                SportDataType.Group, 4f, status));
        sports.add(3, new SportItem("3", SportType.FreeWorkout, shiftedDate(-1, -1), shiftedDate(-1, 0), 100f,
                SportDataType.Calorie, 340f, status));
        sports.add(4, new SportItem("4", SportType.OutdoorWalk, shiftedDate(-1, -4), shiftedDate(-1, -3), 10f,
                SportDataType.Distance, 340f, status));
        sports.add(5, new SportItem("5", SportType.OutdoorBike, shiftedDate(-2, -1), shiftedDate(-2, 0), 30f,
                SportDataType.Calorie, 340f, status));
        sports.add(6, new SportItem("6", SportType.IndoorRunning, shiftedDate(-3, -1), shiftedDate(-3, 0),
                130f, SportDataType.Duration, 340f, status));
        sports.add(7, new SportItem("7", SportType.OutdoorBike, shiftedDate(-3, -5), shiftedDate(-3, -4), 30f,
                SportDataType.Distance, 340f, status));
        sports.add(8, new SportItem("8", SportType.OutdoorWalk, shiftedDate(-3, -7), shiftedDate(-3, -6), 50f,
                SportDataType.Duration, 340f, status));
        sports.add(9, new SportItem("9", SportType.IndoorRunning, shiftedDate(-4, -1), shiftedDate(-4, 0),
                60f, SportDataType.Unknown, 340f, status));
        sports.add(
                10, new SportItem("10", SportType.OutdoorRunning, shiftedDate(-4, -7), shiftedDate(-4, -6),
                20f, SportDataType.Unknown, 340f, status));
        sports.add(11, new SportItem("11", SportType.IndoorRunning, shiftedDate(-5, -1), shiftedDate(-5, 0),
                90f, SportDataType.Unknown, 340f, status));
        sports.add(12, new SportItem("12", SportType.OutdoorBike, shiftedDate(-5, -5), shiftedDate(-5, -4),
                40f, SportDataType.Distance, 340f, status));
        sports.add(13, new SportItem("13", SportType.FreeWorkout, shiftedDate(-5, -6), shiftedDate(-5, -5),
                130f, SportDataType.Duration, 340f, status));
        sports.add(14, new SportItem("14", SportType.OutdoorWalk, shiftedDate(-5, -7), shiftedDate(-5, -6),
                100f, SportDataType.Calorie, 340f, status));
        sports.add(15, new SportItem("15", SportType.OutdoorBike, shiftedDate(-5, -8), shiftedDate(-5, -7),
                160f, SportDataType.Calorie, 340f, status));
        sports.add(16, new SportItem("16", SportType.IndoorRunning, shiftedDate(-6, -1), shiftedDate(-6, 0),
                70f, SportDataType.Duration, 340f, status));
        sports.add(17, new SportItem("17", SportType.OutdoorBike, shiftedDate(-7, -1), shiftedDate(-7, 0), 60f,
                SportDataType.Group, 2f, status));
        sports.add(18, new SportItem("18", SportType.OutdoorWalk, shiftedDate(-7, -5), shiftedDate(-7, -4),
                130f, SportDataType.Distance, 340f, status));
        sports.add(19, new SportItem("19", SportType.IndoorRunning, shiftedDate(-7, -7), shiftedDate(-7, -6),
                90f, SportDataType.Unknown, 340f, status));
        return sports;
    }

    /**
     * Starts from the current time, adds whole days, then adds hours. Calendar.add carries over
     * into larger fields, so crossing midnight is handled. For example, shiftedDate(-3, -5) is
     * three days and five hours before now, and shiftedDate(0, 0) is now.
     */
    private Date shiftedDate(int days, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        calendar.add(Calendar.HOUR, hours);
        return new Date(calendar.getTimeInMillis());
    }
}

/*
 * Builds a watch tile for the current week's exercise: a segmented ring of active days against the
 * weekly goal, the total time, and a rank or status badge, all written into one shared
 * RemoteViews. On focus it makes fresh views and a click helper, requests a record sync, binds to
 * the record stream, watches the account and publishes a loading placeholder. The record callback,
 * the account callback and the weekly-goal preference listener each redraw parts of the views and
 * republish to the id saved at focus. Tile ids accepted by the dummy-data checks get fixed sample
 * values instead of records. On blur it drops the preference listener and the binding, and for
 * other ids the account watcher and click receiver.
 */
package com.torsazo.fitness.tile;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import lib.common.base.util.log.Log2;
import vendor.common.data.base.account.AccountWatcher;
import lib.common.app.core.lifecycle.ObservableBinder;
import vendor.common.data.base.time.DateHelper;
import vendor.common.env.device.DeviceStatus;
import lib.core.feature.config.FeatureConfig;
import app.track.TrackEvent;

import com.google.android.clockwork.tiles.TileData;
import com.google.android.clockwork.tiles.TileProviderService;
import com.torsazo.fitness.tracking.PageNames;
import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.wear.fitness.aw.R;
import common.core.service.helper.AccountHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Tile service built around one shared RemoteViews, made anew on each focus. Every show* method
 * changes it, and the change reaches the tile only when publishTileData runs again.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FitnessTileService extends TileProviderService implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String LOGGER_TAG = "fit.tile";
    private RemoteViews remoteViews;
    /**
     * Request id saved in onTileFocus and reused whenever a callback republishes the tile.
     */
    private int focusedTileId;
    /**
     * Binding to the record stream made by loadWeeklyRecords; an earlier binding is cleared before
     * each rebind and on blur, so only the latest callback writes the views.
     */
    private ObservableBinder pendingRequest;
    /**
     * Click helper tied to the current remoteViews; replaced together with the views on each
     * focus.
     */
    private RemoteClicks remoteClicks;
    private AccountWatcher accountWatcher;
    /**
     * Fixed in onCreate from the network_sync flag and device readiness; when false the account
     * watcher is never registered or unregistered and the badge is hidden through state 5.
     */
    private boolean accountEnabled = false;
    /**
     * Sum of this week's record durations from the last record callback; the account callback
     * reads it to decide whether to show the login prompt.
     */
    private long totalSportTime = 0;

    /**
     * Tear-down mirrors onTileFocus. Page pause is sent before page end, and the preference listener is
     * removed. The pending records binding is cleared so a late result cannot rewrite the views.
     * The account watcher and the click receiver are released only when isFocusedIdForDummyData() is false.
     */
    @Override
    protected void onTileBlur(int tileId) {
        super.onTileBlur(tileId);
        Log2.log(LOGGER_TAG, "onTileBlur:%d", tileId);
        SportLogTracker.getInstance().getTracker().pagePaused(PageNames.getPageName(FitnessTileService.class));
        SportLogTracker.getInstance().getTracker().pageEnded(PageNames.getPageName(FitnessTileService.class));
        FitnessSettings.getInstance(this).getPreferences().unregisterOnSharedPreferenceChangeListener(this);
        if (pendingRequest != null && !pendingRequest.isCleared()){
            pendingRequest.clear();
        }
        if (!isFocusedIdForDummyData()) {
            stopAccountListener();
            if (remoteClicks != null){
                remoteClicks.release();
            }
        }
    }

    /**
     * Order matters here. remoteClicks.start() needs the instance built just before it, and
     * content is set before clicks are bound. The first publish uses placeholder values; async
     * loaders republish with the flag false once data arrives.
     */
    @Override
    protected void onTileFocus(int tileId) {
        super.onTileFocus(tileId);
        Log2.log(LOGGER_TAG, "onTileFocus:%d", tileId);
        focusedTileId = tileId;
        SportLogTracker.getInstance().getTracker().pageStarted(PageNames.getPageName(FitnessTileService.class));
        SportLogTracker.getInstance().getTracker().pageResumed(PageNames.getPageName(FitnessTileService.class));
        FitnessSettings.getInstance(this).getPreferences().registerOnSharedPreferenceChangeListener(this);
        // New views on each focus: every setter adds an action to a RemoteViews and every bitmap
        // stays in it, so one instance kept for the service's life would grow with each redraw.
        remoteClicks.release();
        remoteViews = new RemoteViews(getPackageName(), R.layout.view_tile);
        remoteClicks = RemoteClicks.create(this, remoteViews);
        remoteClicks.start();
        // When isFocusedIdForDummyData() is true, the fixed sample view is shown instead of loading records.
        if (!isFocusedIdForDummyData()) {
            initData();
        } else {
            showExerciseView();
        }
        // Bound again on every focus because release() in onTileBlur empties the listener map.
        registerClicks();
        publishTile(true);
    }

    @Override
    protected void onTileUpdate(int tileId) {
        // Only sample-data ids are redrawn here; other tiles get their content from the focus path
        // and its callbacks.
        Log2.log(LOGGER_TAG, "onTileUpdate:%d", tileId);
        if (isIdForDummyData(tileId)) {
            showExerciseView();
            publishTileData(tileId, false);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here and again on each focus. RemoteClicks gets the same instance, so its click
        // intents land on the views that are published. accountEnabled is also fixed at creation.
        // The account watcher reads preferences, so it needs the base context that the service has
        // only from here on.
        remoteViews = new RemoteViews(getPackageName(), R.layout.view_tile);
        remoteClicks = RemoteClicks.create(this, remoteViews);
        accountWatcher = new AccountWatcher(this, "wwid","fit.tile");
        accountEnabled = FeatureConfig.isEnabled("network_sync") && DeviceStatus.isReady(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log2.log(LOGGER_TAG, "key:%s", key);
        // Only the weekly goal key is handled, since the ring's segment count comes from it; the
        // records are read again against the new goal and the views are published at once.
        if ("weekly_motion_goal".equals(key)) {
            loadWeeklyRecords();
            republishTile();
        }
    }

    /**
     * Publishes to the id saved at focus; delayed becomes the loading flag of the tile data.
     */
    private void publishTile(boolean delayed) {
        publishTileData(focusedTileId, delayed);
    }

    // Fixed sample values.
    private void showExerciseView() {
        remoteViews.setViewVisibility(R.id.layout_have_exercise, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.no_exercise_tips, View.GONE);
        // Sample: 4 of 4 days, 6 h 35 min, and score 88, which picks the gold badge in
        // applyRankState.
        drawProgressBar(4, 4);
        setWeeklyTime(6, 35);
        showScore(88);
    }

    /**
     * Passes score -1, which is non-zero, so applyRankState formats the status string with -1
     * rather than the dash.
     */
    private void showStatus(int status) {
        applyRankState(status, -1);
    }

    /**
     * Score view is state 1, whose badge tier depends on the score; a score of 0 shows the dash
     * instead of a number.
     */
    private void showScore(int score) {
        applyRankState(1, score);
    }

    /**
     * The whole current RemoteViews is sent on each call, with removable passed as the loading
     * flag.
     */
    private void publishTileData(int requestId, boolean removable) {
        TileData.Builder tileData = new TileData.Builder();
        tileData.setRemoteViews(remoteViews);
        tileData.setLoading(removable);
        sendData(requestId, tileData.build());
    }

    private void republishTile() {
        publishTile(false);
    }

    private void registerLoginClick() {
        // Bound only in state 2; every other state that shows the badge clears this click in
        // applyRankState. The tap is logged before the readiness check, so it is tracked even when
        // no login screen opens.
        remoteClicks.bindClickListener(R.id.weekly_rank, viewId -> {
            TrackEvent.ClickEventBuilder eventBuilder = SportLogTracker.getInstance().getConfig().clickBuilder();
            eventBuilder.setPage("fitness_tile");
            eventBuilder.setButton("login");
            eventBuilder.track();

            if (!DeviceStatus.isReady(this)) {
                Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intentLogin = new Intent("com.torsazo.wear.action.ACCOUNT_LOGIN");
            // Needed to start an activity from a service context, which has no task of its own.
            intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentLogin.putExtra("can_cancel", false);
            startActivity(intentLogin);
        });
    }

    private void clearRankClick() {
        remoteClicks.clearClickListener(R.id.weekly_rank);
    }

    /**
     * A cached percent above 0 is shown at once with no load; otherwise the dash is shown and the
     * rank loader is asked. A successful result is cached, so later calls skip the load, while a
     * null or failed result keeps the dash and shows a toast.
     */
    private void loadWeeklyPercent() {
        int weeklyPercent = FitnessSettings.getInstance(this).getWeeklyMotionWinPercent();
        if (weeklyPercent > 0) {
            showScore(weeklyPercent);
        } else {
            showScore(0);
            RecordStore.getInstance().getRankLoader().load(weeklyWinPercent -> {
                if (weeklyWinPercent != null && weeklyWinPercent.errCode == 0) {
                    showScore(weeklyWinPercent.mPercent);
                    FitnessSettings.getInstance(this).setWeeklyMotionWinPercent(weeklyWinPercent.mPercent);
                    republishTile();
                } else {
                    showNetError();
                }
            });
        }
    }

    private void drawProgressBar(int completed, int total) {
        // Drawn off-screen: the view is never attached, so layout() gives it a square the width of
        // the display, which runs onSizeChanged to size the strokes, before draw paints it into a
        // bitmap of the same size.
        WeeklyGoalProgressBar progressBar = new WeeklyGoalProgressBar(this);
        int minEdge = getResources().getDisplayMetrics().widthPixels;
        Log2.log(LOGGER_TAG, "size:%d", minEdge);
        progressBar.layout(0, 0, minEdge, minEdge);
        progressBar.setProgress(completed, total);

        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(minEdge, minEdge, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        progressBar.draw(c);
        remoteViews.setImageViewBitmap(R.id.circle_progress, bitmap);
        // The text uses raw values, e.g. 3/5, while the ring turns a goal of 0 into one segment.
        remoteViews.setTextViewText(R.id.weekly_goal, String.format(Locale.getDefault(), "%d/%d", completed, total));
    }

    private void loadWeeklyRecords() {
        // Zeroed ring and time are set first, so any publish before the records arrive shows an
        // empty week against the current goal.
        int goal = FitnessSettings.getInstance(this).getWeeklyMotionGoal();
        drawProgressBar(0, goal);
        setWeeklyTime(0, 0);
        if (pendingRequest != null && !pendingRequest.isCleared()){
            pendingRequest.clear();
        }
        // A null list returns at once, leaving the zeroed views and publishing nothing.
        pendingRequest = ObservableBinder.bind(RecordStore.getInstance().getRecords(), (source, records) -> {
            Log2.log(LOGGER_TAG, "initViews:%s", records != null ? records.toString() : "NULL");
            if (records == null) {
                return;
            }

            // Holds weekday names, so the ring counts distinct weekdays with a record in range;
            // two records on one day count once.
            Set<String> exerciseDays = new HashSet<>();
            // start date
            Date sunday = DateHelper.thisWeekStart(true);
            // end date
            Date nextSunday = DateHelper.weekStart(-1, true);

            Calendar todayStart = DateHelper.dayStart(System.currentTimeMillis());

            long todayStartTimeStamp = todayStart.getTimeInMillis();
            long nowTimeStamp = System.currentTimeMillis();
            long yesterdayStart = DateHelper.dayStart(DateHelper.daysAgo(1).getTime()).getTimeInMillis();
            // Midnight of the current day, used as the exclusive end of the yesterday window.
            long baseTimeStamp = DateHelper.dayStart(DateHelper.daysAgo(0).getTime()).getTimeInMillis();

            totalSportTime = 0;

            int todayTime = 0;
            int yesterdayTime = 0;
            for (SportRecord record : records) {
                // Only records from the week start up to, but not including, the next week start
                // are counted; the today and yesterday sums use narrower windows inside that test.
                if (record.startTime >= (sunday.getTime())
                        && record.startTime < (nextSunday.getTime())) {
                    long timeStamp = record.startTime;
                    if (timeStamp >= todayStartTimeStamp && timeStamp <= nowTimeStamp) {
                        todayTime += record.duration;
                    }
                    timeStamp = record.startTime;
                    if (timeStamp >= yesterdayStart && timeStamp < baseTimeStamp) {
                        yesterdayTime += record.duration;
                    }
                    // Formatted with the default locale and time zone, so the key is the local
                    // weekday name of the record's start.
                    exerciseDays.add(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(record.startTime)));
                    totalSportTime += record.duration;
                    Log2.log(LOGGER_TAG, "totalSportTime:%d", totalSportTime);
                }
            }

            // With no time this week the exercise layout is hidden and the tips shown, and
            // publishing happens before any status or time text is set.
            remoteViews.setViewVisibility(R.id.layout_have_exercise, totalSportTime > 0 ? View.VISIBLE : View.GONE);
            remoteViews.setViewVisibility(R.id.no_exercise_tips, totalSportTime > 0 ? View.GONE : View.VISIBLE);
            if (totalSportTime <= 0) {
                republishTile();
                return;
            }

            // Example: an enabled, logged-in account with 20 min yesterday and none today reaches
            // loadWeeklyPercent; any time today shows state 4 instead, and none on either day
            // shows state 3.
            if (!accountEnabled) {
                showStatus(5);
            } else if (!AccountHelper.isLoggedIn(this)) {
                showStatus(2);
            } else if (todayTime > 0) {
                showStatus(4);
            } else if (yesterdayTime > 0) {
                loadWeeklyPercent();
            } else if (yesterdayTime == 0) {
                showStatus(3);
            }
            // Durations are treated as milliseconds, and partial minutes round up before the hours
            // are taken. Example: 5,430,000 ms gives ceil(90.5) = 91 min, 1 h and 31 min; 59 min
            // 30 s gives 1 h and 0 min.
            long totalMinutes = (long) Math.ceil(1.0 * totalSportTime / TimeUnit.MINUTES.toMillis(1));
            int totalHours = (int) (totalMinutes / 60);
            int minutes = (int) (totalMinutes % 60);
            setWeeklyTime(totalHours, minutes);
            // The ring shows distinct exercise days against the goal, e.g. two records on Monday
            // and one on Wednesday give 2 of the goal.
            drawProgressBar(exerciseDays.size(), goal);
            republishTile();
        });
    }

    /**
     * Only a toast is shown; the badge keeps the dash set before the rank load.
     */
    private void showNetError() {
        String msg = getString(R.string.tile_net_error);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.LTGRAY);
        SpannableString spanableInfo = new SpannableString(msg);
        spanableInfo.setSpan(colorSpan, 0, msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        Toast.makeText(this, spanableInfo, Toast.LENGTH_SHORT).show();

    }

    private void requestWeeklySync() {
        // No callback is passed, so nothing in this call redraws the tile.
        RecordStore.getInstance().loadRecords(null, DateHelper.thisWeekStart(true), Integer.MAX_VALUE);
    }

    private void stopAccountListener() {
        // Matches watchAccount, which registers only when accountEnabled is true.
        if (!accountEnabled) {
            return;
        }
        accountWatcher.unregister();
    }

    private void setWeeklyTime(int hours, int minutes) {
        // hours and minutes fill the two format arguments of the tile_weekly_time string.
        remoteViews.setTextViewText(R.id.weekly_time,
                getString(R.string.tile_weekly_time, hours, minutes));
    }

    private void registerClicks() {
        // Two targets: the exercise button opens the main screen, and a tap elsewhere on the root
        // opens it with the tile flag in the extras; each tap is logged first.
        remoteClicks.bindClickListener(R.id.btn_exercise, viewId -> {
            TrackEvent.ClickEventBuilder eventBuilder = SportLogTracker.getInstance().getConfig().clickBuilder();
            eventBuilder.setPage("fitness_tile");
            eventBuilder.setButton("btn_exercise");
            eventBuilder.track();
            NotificationHelper.openMainActivity(FitnessTileService.this);
        });

        remoteClicks.bindClickListener(R.id.root, viewId -> {
            TrackEvent.ClickEventBuilder eventBuilder = SportLogTracker.getInstance().getConfig().clickBuilder();
            eventBuilder.setPage("fitness_tile");
            eventBuilder.setButton("wholepage");
            eventBuilder.track();
            Bundle args = new Bundle();
            args.putBoolean("com.torsazo.fitness.action.TILE", true);
            NotificationHelper.openMainWithExtras(FitnessTileService.this, args);
        });
    }

    private void initData() {
        // Sync request first, then the record binding, then the account watcher, whose callback
        // may rebind the records.
        requestWeeklySync();
        loadWeeklyRecords();
        watchAccount();
    }

    private void watchAccount() {
        if (!accountEnabled) {
            Log2.log(LOGGER_TAG, "Account not enabled!");
            return;
        }

        // A non-empty account reloads the records so the status is picked again; an empty one
        // shows the login prompt only when the week has exercise time. Each callback republishes.
        accountWatcher.register((source, account) -> {
            Log2.log(LOGGER_TAG, "registerAccountStatus:%s", account);
            if (!TextUtils.isEmpty(account)) {
                loadWeeklyRecords();
            } else if (totalSportTime > 0) {
                showStatus(2);
            }
            republishTile();
        });
    }

    // States: 1 weekly rank, 2 login needed, 3 keep exercising, 4 exercised today, 5 account disabled.
    private void applyRankState(int state, int score) {
        // Zero means no icon for the compound drawable and is kept when no badge tier applies.
        int medalId = 0;
        int bgId = 0;
        int textId = 0;
        int textColorId = 0;
        switch (state) {
            case 3:
                clearRankClick();
                textColorId = (R.color.tile_no_exercise);
                bgId = R.drawable.ic_rank_bg_nomedal;
                textId = R.string.tile_keep_exercise;
                break;
            case 1:
                clearRankClick();
                textColorId = (R.color.tile_exercise);
                bgId = R.drawable.ic_rank_bg_normal;
                textId = R.string.tile_weekly_rank;
                // Tiers: 80 and up is gold with white text on the gold background, 60 to 79
                // silver, 40 to 59 copper, below 40 no badge; e.g. 72 gives silver on the normal
                // background.
                if (score >= 80) {
                    medalId = R.drawable.ic_badge_gold;
                    textColorId = (android.support.wearable.R.color.white);
                    bgId = R.drawable.ic_rank_bg_gold;
                } else if (score >= 60) {
                    medalId = R.drawable.ic_badge_silver;
                } else if (score >= 40) {
                    medalId = R.drawable.ic_badge_copper;
                } else {
                    medalId = 0;
                }
                break;
            case 4:
                clearRankClick();
                textColorId = (R.color.tile_no_exercise);
                bgId = R.drawable.ic_rank_bg_nomedal;
                textId = R.string.tile_upate_time;
                break;
            // Only state 2 keeps a click on the badge, binding the login tap.
            case 2:
                textColorId = (R.color.tile_no_exercise);
                bgId = R.drawable.ic_rank_bg_nomedal;
                textId = R.string.tile_login_tips;
                registerLoginClick();
                break;
            case 5:
                // Hides the badge and returns before the text and styling below are applied.
                clearRankClick();
                remoteViews.setViewVisibility(R.id.weekly_rank, View.GONE);
                return;
            default:
                break;

        }
        // A zero score shows the dash; the status states pass -1, which is formatted as a number.
        remoteViews.setTextViewText(R.id.weekly_rank, getString(textId,
                score != 0 ? score : "--"));
        remoteViews.setTextColor(R.id.weekly_rank, getColor(textColorId));
        remoteViews.setTextViewCompoundDrawablesRelative(R.id.weekly_rank, medalId, 0, 0, 0);
        remoteViews.setInt(R.id.weekly_rank, "setBackgroundResource", bgId);
    }

}

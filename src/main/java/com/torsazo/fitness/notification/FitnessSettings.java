/*
 * Keeps the app's fitness preferences in one process-wide object backed by the "pref" preference
 * file. Most getters read a key with an inline default, and most setters write it straight back. A
 * few defaults come from boolean resources or from SportCheck, and developer options take effect
 * only while dev mode is on. Auto-detection keys pass through isSettingEnabled, which also
 * requires SportCheck to report the key as supported. The weekly win percent carries a date stamp,
 * so a value reads back only on the day it was written.
 */
package com.torsazo.fitness.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.torsazo.fitness.feature.SportCheck;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.fitness.aw.R;

import vendor.common.data.base.time.DateHelper;
import c.c.b.a.support.PreferenceHelper;
import common.base.wear.settings.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FitnessSettings implements AudioSettings, TrainingSettings, ReminderSettings,
    MotionSettings {
  /**
   * volatile so the double-checked lock in getInstance never hands out a partly constructed
   * instance.
   */
  private static volatile FitnessSettings instance;
  private Context context;
  private PreferenceHelper preferences;
  private SettingsStore settingsStore;

  private FitnessSettings(Context context) {
    this.context = context;
    this.preferences = PreferenceHelper.open(context, "pref");
    this.settingsStore = SettingsStore.getInstance(context);
  }

  /**
   * Keeps the application context rather than the caller's, so the singleton does not hold on to
   * an activity; the context passed by any later caller is ignored.
   */
  public static FitnessSettings getInstance(Context context) {
    if (instance == null) {
      synchronized (FitnessSettings.class) {
        if (instance == null) {
          instance = new FitnessSettings(context.getApplicationContext());
        }
      }
    }
    return instance;
  }


  /**
   * Any sex value other than 0 or 1 is stored as 1. All four fields go through one editor, and
   * apply() writes them asynchronously.
   */
  public void saveUserProfile(int birth, int sex, float height, float weight) {
    if (sex != 0 && sex != 1) {
      sex = 1;
    }
    preferences.getPrefs().edit()
        .putInt("birth", birth)
        .putFloat("height", height)
        .putInt("sex", sex)
        .putFloat("weighta", weight)
        .apply();
  }

  public boolean isAutoDetection() {
    return isSettingEnabled("settings_auto_detection");
  }

  public boolean isEndNotification() {
    return preferences.get(
        "settings_end_notification",
        getBooleanResource(R.bool.settings_activity_recognition_end_notification));
  }

  public boolean isStartReminder() {
    return preferences.get(
        "settings_start_reminder",
        getBooleanResource(R.bool.settings_activity_recognition_start_reminder));
  }

  public boolean isAutoPauseEnable() {
    return preferences.get("auto_pause_enable", true);
  }

  public void setAutoPauseEnable(boolean value) {
    preferences.put("auto_pause_enable", value);
  }

  /**
   * Needs both dev mode and the raw-data flag; turning dev mode off disables it without clearing
   * the stored flag.
   */
  public boolean isDevRawDataEnabled() {
    return isDevMode() && preferences.get("settings_dev_raw_data", false);
  }

  public boolean isDevMode() {
    return preferences.get("settings_dev_mode", false);
  }

  /**
   * Always true outside dev mode; in dev mode it follows the stored flag, which defaults to true.
   */
  public boolean isDevGpsBatching() {
    return isDevMode() ? preferences.get("settings_dev_gps_batching", true) : true;
  }

  public boolean isInited() {
    return preferences.get("inited", false);
  }

  public void setInited(boolean value) {
    preferences.put("inited", value);
  }

  public int getWeeklyMotionGoal() {
    return preferences.get("weekly_motion_goal", 3);
  }

  public void setWeeklyMotionGoal(int value) {
    preferences.put("weekly_motion_goal", value);
  }

  /**
   * Stored as yesterday's yyyyMMdd date, a dash and the percent, as written by
   * setWeeklyMotionWinPercent. The stamp is compared with yesterday's date at read time, so a
   * value written today reads back, while one from an earlier day gives -1. With nothing stored,
   * the default is stamped yesterday with 0, so the result is 0. The split is at the first dash,
   * so a stored -5 parses back as -5.
   */
  public int getWeeklyMotionWinPercent() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    String date = formatter.format(DateHelper.dayOffsetMillis(-1));
    String result = date.concat("-").concat("0");
    String data = preferences.get("weekly_motion_win_percent", result);
    int index = data.indexOf("-");
    String prefDate = data.substring(0, index);
    int percent = -1;
    if (prefDate.equals(formatter.format(DateHelper.dayOffsetMillis(-1)))) {
      percent = Integer.parseInt(data.substring(index + 1));
    }
    return percent;
  }

  /**
   * Stamps with yesterday's date, not today's, to match the comparison in
   * getWeeklyMotionWinPercent.
   */
  public void setWeeklyMotionWinPercent(int value) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    final String date = formatter.format(DateHelper.dayOffsetMillis(-1));
    String result = date.concat("-").concat(String.valueOf(value));
    preferences.put("weekly_motion_win_percent", result);
  }

  public boolean isGpsPreparedAloneFirst() {
    return preferences.get("gps_prepared_alone_first", true);
  }

  public void setGpsPreparedAloneFirst(boolean value) {
    preferences.put("gps_prepared_alone_first", value);
  }

  public boolean isFirstSwimFeature() {
    return preferences.get("first_swim_feature", true);
  }

  public boolean isFirstSwimStart() {
    return preferences.get("first_swim_start", true);
  }

  public void setFirstSwimFeature(boolean value) {
    preferences.put("first_swim_feature", value);
  }

  public void setFirstSwimStart(boolean value) {
    preferences.put("first_swim_start", value);
  }

  private boolean getBooleanResource(int id) {
    return context.getResources().getBoolean(id);
  }


  public boolean isDevAllSports() {
    return isDevMode() && preferences.get("settings_dev_all_sports", false);
  }

  public boolean isTtsEnabled() {
    return preferences.get("tts_state_on_off", false);
  }

  /**
   * Exposes the same underlying preferences, so writes made through it change what these getters
   * return.
   */
  public SharedPreferences getPreferences() {
    return preferences.getPrefs();
  }

  public int getCustomSwimPoolLength() {
    return preferences.get("custom_swim_pool_length", 0);
  }

  public int getSwimPoolLength() {
    return preferences.get("swim_pool_length", 25);
  }

  public void setCustomSwimPoolLength(int length) {
    preferences.put("custom_swim_pool_length", length);
  }

  public void setSwimPoolLength(int length) {
    preferences.put("swim_pool_length", length);
  }

  public void setDevMode(boolean devMode) {
    preferences.put("settings_dev_mode", devMode);
  }

  /**
   * Gives 0 when the stored frequency is "tieme" or unset, and 1 for any other stored string.
   */
  public int getTtsFrequency() {
    return !"tieme".equals(preferences.get("tts_frequency", "tieme")) ? 1 : 0;
  }

  public boolean isDoubleWristEnabled() {
    return preferences.get("double_wrist_enable", false);
  }

  public void setRawDataUploadCompleted(boolean state) {
    preferences.put("raw_data_upload_completed", state);
  }

  /**
   * The address raw sensor data is posted to: the fixed one unless a developer points it elsewhere.
   */
  public String getRawDataUploadUrl(String fixedUrl) {
    return preferences.get("dev_raw_data_upload_url", fixedUrl);
  }

  public void setAutoMotionAutoToProactive(boolean value) {
    preferences.put("auto_motion_auto_to_proactive", value);
  }

  public boolean isAutoMotionAutoToProactive() {
    return preferences.get("auto_motion_auto_to_proactive", false);
  }

  /**
   * Uses the same four keys that SportKeyMapper.toSport maps back to these types; every other type
   * gives false.
   */
  public boolean isAutoSportEnabled(SportType type) {
    switch (type) {
      case AutoWalking:
        return isSettingEnabled("settings_auto_detection_type_walking");
      case AutoRunning:
        return isSettingEnabled("settings_auto_detection_type_running");
      case AutoCycling:
        return isSettingEnabled("settings_auto_detection_type_cycling");
      case AutoSwimming:
        return isSettingEnabled("settings_auto_detection_type_swimming");
      default:
        return false;
    }
  }

  /**
   * @return The screen brightness fraction from 0 to 1, or 0 when the system setting is missing.
   */
  public static float getScreenBrightness(Context context) {
    // The system value is on a 0 to 255 scale, so 128 gives about 0.502.
    int brightness = Settings.System.getInt(context.getContentResolver(),
        Settings.System.SCREEN_BRIGHTNESS, 0);

    return brightness / 255f;
  }

  /**
   * Unsupported keys are false whatever is stored; a supported key falls back to SportCheck's
   * default for that key when unset.
   */
  public boolean isSettingEnabled(String key) {
    return SportCheck.isSupported(context, key) && preferences.get(key, SportCheck.defaultValue(key));
  }
}

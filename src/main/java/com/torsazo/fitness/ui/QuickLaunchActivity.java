/*
 * Acts as a launcher entry that reads which sport it stands for from its own manifest meta-data
 * and forwards to the main screen. It runs from onCreate, passes the legacy sport code as
 * "sport_type", adds LauncherSwim as "sport_from_type" for swimming, and finishes itself at once.
 */
package com.torsazo.fitness.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import lib.common.base.util.log.Log2;
import lib.core.fitness.base.arch.BaseActivity;
import lib.core.fitness.base.data.sport.SportCategory;

import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportType;

public class QuickLaunchActivity extends BaseActivity {

  private void launchTargetActivity() {
    int legacyCode = readLaunchActivityMeta();
    // The legacy code is converted to a sport type only for this log message.
    Log2.info("fit.ui.quick", "ComponentName: %s, launch_activity = %s", getComponentName(),
        SportType.fromCode(MetricConverter.legacyCodeToSportCode(legacyCode)));
    Bundle args = new Bundle();
    args.putInt("sport_type", legacyCode);
    if (legacyCode == SportCategory.Swimming.legacyCode) {
      args.putSerializable("sport_from_type", ScreenMode.LauncherSwim);
    }
    NotificationHelper.openMainWithExtras(this, args);
    finish();
  }

  /**
   * Returns -1 when there is no meta-data bundle, the "launch_activity" key is absent, or the
   * lookup fails with NameNotFoundException or NullPointerException; both failures are logged.
   */
  private int readLaunchActivityMeta() {
    int legacyCode = -1;
    try {
      ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
      Bundle bundle = activityInfo.metaData;
      if (bundle != null) {
        legacyCode = bundle.getInt("launch_activity", -1);
      }
    } catch (PackageManager.NameNotFoundException ex) {
      Log2.error("fit.ui.quick", "Failed to load meta-data, NameNotFound: " + ex.getMessage());
    } catch (NullPointerException ex) {
      Log2.warn("fit.ui.quick", "Failed to load meta-data, NullPointer: " + ex.getMessage());
    }
    return legacyCode;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    launchTargetActivity();
  }
}

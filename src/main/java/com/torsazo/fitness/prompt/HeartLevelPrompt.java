/*
 * Adds one clip naming the heart rate zone a rate falls in. HeartRateZone.fromValue picks the zone
 * from the rate and the maximum heart rate of a profile built from DeviceInfo's profile, and each
 * of the five handled zones maps to its own clip.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import shared.core.health.data.heart.zone.HeartRateProfiles;
import shared.core.health.data.heart.zone.HeartRateZone;
import com.torsazo.wear.fitness.aw.R;
import com.torsazo.wear.info.DeviceInfo;

class HeartLevelPrompt extends VoicePromptBase {

  HeartLevelPrompt(Context context, int heartRate) {
    super(context);
    appendHeartLevel(heartRate);
  }

  private void appendHeartLevel(int heartRate) {
    clearResIds();
    int resid = 0;
    HeartRateProfiles heartRateProfiles =
        HeartRateProfiles.create("", "", "", new DeviceInfo(context).getProfile());
    // Negative rates are passed as 0.
    HeartRateZone zone = HeartRateZone.fromValue((heartRate > 0) ? heartRate : 0,
        heartRateProfiles.maxHeartRate);
    switch (zone) {
      case WARM_UP:
        resid = useStringRes ? R.string.heart_level_warm_up : R.raw.le1;
        break;
      case FAT_BURN:
        resid = useStringRes ? R.string.heart_level_fat_burn : R.raw.le2;
        break;
      case AEROBIC:
        resid = useStringRes ? R.string.heart_level_aerobic : R.raw.le3;
        break;
      case ANAEROBIC:
        resid = useStringRes ? R.string.heart_level_anaerobic : R.raw.le4;
        break;
      case DANGEROUS:
        resid = useStringRes ? R.string.heart_level_dangerous : R.raw.le5;
        break;
    }
    // A zone outside the five cases leaves resid at 0, and nothing is added.
    if (resid != 0) {
      resIds.add(resid);
    }
  }
}

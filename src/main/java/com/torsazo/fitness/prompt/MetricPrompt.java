/*
 * Adds the label clip that introduces a metric in a voice report. With raw clips the choice also
 * depends on the average flag for heart rate, pace and speed, and on the unit system for pace;
 * with string ids the average flag is ignored. Types without a case return without adding an id.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.wear.fitness.aw.R;

class MetricPrompt extends VoicePromptBase {

  MetricPrompt(Context context) {
    super(context);
  }

  void appendMetricName(SportDataType type, boolean isAverage) {
    int resid = 0;
    switch (type) {
      case HeartRate:
        resid = useStringRes ? R.string.heart : isAverage ? R.raw.avg_heart : R.raw.heart;
        break;
      case Calorie:
        resid = useStringRes ? R.string.calorie : R.raw.use;
        break;
      case Distance:
        resid = useStringRes ? R.string.dis : R.raw.dis;
        break;
      case Duration:
        resid = useStringRes ? R.string.time : R.raw.time;
        break;
      case Pace:
        resid = useStringRes ? R.string.pace : isAverage ? (!isImperial ? R.raw.avg_pace : R.raw.avg_pace2) : (!isImperial ? R.raw.pace : R.raw.pace2);
        break;
      case Speed:
        resid = useStringRes ? R.string.speed : isAverage ? R.raw.avg_speed : R.raw.speed;
        break;
      case Steps:
        resid = useStringRes ? R.string.total : R.raw.total;
        break;
      case Group:
        resid = useStringRes ? R.string.free : R.raw.free;
        break;
      default:
        return;
    }
    resIds.add(resid);
  }

  /**
   * Shorthand for the non-average label.
   */
  void appendMetricName(SportDataType type) {
    appendMetricName(type, false);
  }
}

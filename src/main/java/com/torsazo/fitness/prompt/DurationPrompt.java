/*
 * Builds the resource id list for speaking a duration aloud, optionally preceded by the duration
 * metric name. The constructor formats the time, splits it into fields and fills two child
 * prompts. getIds then appends the label prompt before the number prompt, so the name is spoken
 * first.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.util.UnitFormatter;

import java.util.List;

import lib.common.base.util.log.Log2;

public class DurationPrompt extends VoicePromptBase {
  private MetricPrompt labelPrompter;
  private NumberPrompt numberPrompter;

  /**
   * @param duration     需要播报的时长
   * @param appendMetric 在播报之前是否需要添加 指标的名字
   */
  public DurationPrompt(Context context, long duration, boolean appendMetric) {
    super(context);
    // Both child prompts must exist before buildDuration runs, since it fills them.
    labelPrompter = new MetricPrompt(context);
    numberPrompter = new NumberPrompt(context);
    this.context = context;
    buildDuration(duration, appendMetric);
  }

  private void buildDuration(long duration, boolean appendMetric) {
    clearResIds();
    String[] durationStr = UnitFormatter.formatDuration(duration, false).split(":");
    Log2.log("fit.tts.res", " time :" + UnitFormatter.formatDuration(duration, false));
    if (appendMetric) {
      labelPrompter.appendMetricName(SportDataType.Duration);
    }
    // 处理 0秒的情况
    if (duration / 1000 <= 0) {
      NumberPrompt numberPrompt = new NumberPrompt(context);
      numberPrompt.appendValue(0f, false, UnitType.MIN, true);
      numberPrompter.addPrompt(numberPrompt);
      return;
    }
    // 处理正常需要播报  1,2,3的情况;
    for (int index = 0; index < durationStr.length; index++) {
      int amount = Integer.valueOf(durationStr[index]);
      NumberPrompt numberPrompt = new NumberPrompt(context);
      if (amount > 0) {
        UnitType unitType = null;
        if (index == 0) {
          unitType = UnitType.HOUR;
        } else if (index == 1) {
          unitType = UnitType.MIN;
        } else {
          // Seconds are dropped from one hour upward, so 1:02:30 is spoken as one hour and two
          // minutes.
          if (duration >= 60 * 60 * 1000) {
            return;
          }
          unitType = UnitType.SEC;
        }
        // Singular only when the field is exactly 1, since amount > 0 here.
        numberPrompt.appendValue(amount, false, unitType, amount > 1 ? false : true);
      }
      numberPrompter.addPrompt(numberPrompt);
    }
  }

  @Override
  public List<Integer> getIds() {
    addPrompt(labelPrompter);
    addPrompt(numberPrompter);
    return resIds;
  }
}

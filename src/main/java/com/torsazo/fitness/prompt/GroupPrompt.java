/*
 * Builds the spoken group report: the group label clip, then the value with no decimals and the
 * group unit, singular when the value is at most 1.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;

import java.util.List;

public class GroupPrompt extends VoicePromptBase {
  private NumberPrompt valuePrompt;
  private MetricPrompt labelPrompt;

  public GroupPrompt(Context context, float group) {
    super(context);
    labelPrompt = new MetricPrompt(context);
    valuePrompt = new NumberPrompt(context);
    appendGroup(group);
  }

  private void appendGroup(float group) {
    clearResIds();

    labelPrompt.appendMetricName(SportDataType.Group);
    valuePrompt.appendValue(group, false, UnitType.GROUP, group <= 1);
  }

  @Override
  public List<Integer> getIds() {
    // Value and unit ids are appended to the label prompt's list, which is returned as the result.
    labelPrompt.addPrompt(valuePrompt);
    return labelPrompt.resIds;
  }
}

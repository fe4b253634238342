/*
 * Builds the spoken calorie report: a calorie label clip, then the value in kcal with no decimals.
 * getIds copies the label ids and then the value and unit ids into this prompt's own list.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;

import java.util.List;

public class CaloriePrompt extends VoicePromptBase {
  private NumberPrompt valuePrompt;
  private MetricPrompt labelPrompt;

  public CaloriePrompt(Context context, float calorie) {
    super(context);
    this.context = context;
    labelPrompt = new MetricPrompt(context);
    valuePrompt = new NumberPrompt(context);
    appendCalorie(calorie);
  }

  private void appendCalorie(float calorie) {
    clearResIds();

    labelPrompt.appendMetricName(SportDataType.Calorie);
    // Decimals are dropped, so 12.8 is spoken twelve; values up to 1 take the singular unit.
    valuePrompt.appendValue(calorie, false, UnitType.KCAL, calorie <= 1);
  }

  @Override
  public List<Integer> getIds() {
    addPrompt(labelPrompt);
    addPrompt(valuePrompt);
    return resIds;
  }
}

/*
 * Builds the spoken heart rate report: a current or average heart label, the rate with no decimals
 * and the BMP unit, and for the current rate a zone clip. getIds gathers all of it in the label
 * prompt's list, in that order.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;

import java.util.List;

/**
 * Heart rate prompt for voice report.
 */
public class HeartRatePrompt extends VoicePromptBase {

  private MetricPrompt labelPrompt;
  private NumberPrompt valuePrompt;
  private HeartLevelPrompt heartLevelPrompt;

  public HeartRatePrompt(Context context, int heartRate, boolean average) {
    super(context);
    labelPrompt = new MetricPrompt(context);
    valuePrompt = new NumberPrompt(context);
    appendHeartRate(heartRate, average);
  }

  private void appendHeartRate(int heartRate, boolean average) {
    clearResIds();
    labelPrompt.appendMetricName(SportDataType.HeartRate, average);
    valuePrompt.appendValue(heartRate, false, UnitType.BMP, heartRate <= 1);
    // The heart level is only reported for the current heart rate, not the average.
    if (!average) {
      heartLevelPrompt = new HeartLevelPrompt(context, heartRate);
    }
  }

  @Override
  public List<Integer> getIds() {
    labelPrompt.addPrompt(valuePrompt);
    // For an average rate heartLevelPrompt stays null and addPrompt adds nothing.
    labelPrompt.addPrompt(heartLevelPrompt);
    return labelPrompt.resIds;
  }
}

/*
 * Builds the spoken speed report: a speed label, then the speed converted for the user's unit
 * system, spoken with up to two decimals and the KM unit type, singular when the converted value
 * is at most 1. getIds gathers the value and unit ids into the label prompt's list.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.sport.metrics.SportDataType;
import shared.core.settings.units.UnitSystem;

import java.util.List;

/**
 * Speed prompt for voice report.
 */
public class SpeedPrompt extends VoicePromptBase {
  private MetricPrompt labelPrompt;
  private NumberPrompt valuePrompt;

  public SpeedPrompt(Context context, float speed, boolean average) {
    super(context);
    this.labelPrompt = new MetricPrompt(context);
    valuePrompt = new NumberPrompt(context);
    appendSpeed(speed, average);
  }

  /**
   * A label is always added; the average flag only picks the
   * average-speed clip.
   */
  private void appendSpeed(float speed, boolean average) {
    clearResIds();
    labelPrompt.appendMetricName(SportDataType.Speed, average);
    // Negative speeds are spoken as zero.
    if (speed <= 0) {
      speed = 0;
    }
    float speedValue = Float.valueOf(UnitFormatter.convert(SportDataType.Speed, speed,
        UnitSystem.isImperial(context)));
    valuePrompt.appendValue(speedValue, true, UnitType.KM, speedValue <= 1);
  }

  @Override
  public List<Integer> getIds() {
    labelPrompt.addPrompt(valuePrompt);
    return labelPrompt.resIds;
  }
}

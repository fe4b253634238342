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

  public SpeedPrompt(Context context, float speed, boolean withLabel) {
    super(context);
    this.labelPrompt = new MetricPrompt(context);
    valuePrompt = new NumberPrompt(context);
    appendSpeed(speed, withLabel);
  }

  /**
   * withLabel is passed as the average flag, so a label is always added. The flag only picks the
   * average-speed clip.
   */
  private void appendSpeed(float speed, boolean withLabel) {
    clearResIds();
    labelPrompt.appendMetricName(SportDataType.Speed, withLabel);
    // Negative speeds are spoken as zero.
    if (speed <= 0) {
      speed = 0;
    }
    float speedValue = Float.valueOf(UnitFormatter.convert(SportDataType.Speed, speed,
        UnitSystem.isImperial(context)));
    // Decimals are spoken, up to two places. The singular check uses the converted value.
    valuePrompt.appendValue(speedValue, true, UnitType.KM, speedValue <= 1);
  }

  @Override
  public List<Integer> getIds() {
    labelPrompt.addPrompt(valuePrompt);
    return labelPrompt.resIds;
  }
}

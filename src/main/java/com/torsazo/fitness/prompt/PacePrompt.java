/*
 * Builds the spoken pace report: a current or average pace label, then whole minutes and, if
 * nonzero, seconds, each with its unit and with no decimals. getIds gathers everything in the
 * label prompt's list.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.sport.metrics.SportDataType;
import shared.core.settings.units.UnitSystem;

import java.util.List;

public class PacePrompt extends VoicePromptBase {
  private MetricPrompt labelPrompt;
  private NumberPrompt valuePrompt;

  public PacePrompt(Context context, float pace, boolean average) {
    super(context);
    this.labelPrompt = new MetricPrompt(context);
    valuePrompt = new NumberPrompt(context);
    appendPace(pace, average);
  }

  /**
   * The average flag picks the average-pace label clip.
   */
  private void appendPace(float pace, boolean average) {
    clearResIds();
    labelPrompt.appendMetricName(SportDataType.Pace, average);
    // The input is inverted, and a non-positive input gives 0 instead of being divided; the
    // converted result is read as seconds.
    pace = (pace <= 0) ? 0 : 1 / pace;
    pace = UnitFormatter.convertPace(SportDataType.Pace, pace, UnitSystem.isImperial(context));
    int minutes = (int) (pace / 60);
    // For 330 seconds this gives minutes = 5 and seconds = 30, spoken five with MIN, then thirty
    // with SEC.
    int seconds = (int) pace - minutes * 60;
    NumberPrompt number = new NumberPrompt(context);
    number.appendValue(minutes, false, UnitType.MIN, minutes <= 1);
    // appendValue clears number's list on each call, so reusing it copies only the minutes here
    // and only the seconds below.
    valuePrompt.addPrompt(number);

    if (seconds > 0) {
      number.appendValue(seconds, false, UnitType.SEC, seconds <= 1);
      valuePrompt.addPrompt(number);
    }
  }

  @Override
  public List<Integer> getIds() {
    labelPrompt.addPrompt(valuePrompt);
    return labelPrompt.resIds;
  }
}

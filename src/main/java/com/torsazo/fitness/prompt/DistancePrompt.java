/*
 * Builds the spoken distance report: an optional distance label, then the distance converted for
 * the user's unit system and spoken with the KM unit type. getIds copies the label ids, then the
 * value and unit ids, into this prompt's list; without a label the label prompt contributes
 * nothing.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.sport.metrics.SportDataType;
import shared.core.settings.units.UnitSystem;

import java.util.List;

public class DistancePrompt extends VoicePromptBase {

  private NumberPrompt valuePrompt;
  private MetricPrompt labelPrompt;

  public DistancePrompt(Context context, long distance, boolean withLabel) {
    super(context);
    this.context = context;
    labelPrompt = new MetricPrompt(context);
    valuePrompt = new NumberPrompt(context);
    appendDistance(distance, withLabel);
  }

  private void appendDistance(long distance, boolean withLabel) {
    clearResIds();
    if (withLabel) {
      labelPrompt.appendMetricName(SportDataType.Distance);
    }
    // Negative distances are spoken as zero.
    if (distance <= 0) {
      distance = 0;
    }
    float fdistance = Float.valueOf(UnitFormatter.convert(
        SportDataType.Distance, distance, UnitSystem.isImperial(context))).floatValue();
    // Decimals are spoken, up to two places. The singular check uses the spoken value.
    valuePrompt.appendValue(fdistance, true, UnitType.KM, fdistance <= 1);
  }

  @Override
  public List<Integer> getIds() {
    addPrompt(labelPrompt);
    addPrompt(valuePrompt);
    return resIds;
  }
}

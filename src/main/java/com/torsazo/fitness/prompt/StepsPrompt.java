/*
 * Builds a spoken announcement of a step count. The constructor fills a metric-name prompt with
 * the steps label and a number prompt with the value in step units. getIds then adds both prompts
 * to this prompt's own id list.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;

import java.util.List;

public class StepsPrompt extends VoicePromptBase {
  private MetricPrompt labelPrompter;
  private NumberPrompt numberPrompter;

  /**
   * @param steps 需要播报的步数
   */
  public StepsPrompt(Context context, float steps) {
    super(context);
    // Both helper prompts must exist before buildSteps runs, because buildSteps fills them.
    labelPrompter = new MetricPrompt(context);
    numberPrompter = new NumberPrompt(context);
    buildSteps(steps);
  }

  private void buildSteps(float steps) {
    clearResIds();
    labelPrompter.appendMetricName(SportDataType.Steps);
    // A count of 1 or less is passed as single, so the singular step unit is chosen.
    numberPrompter.appendValue(steps, false, UnitType.STEP, steps <= 1);
  }

  @Override
  public List<Integer> getIds() {
    // The metric name ids come before the number ids in the result.
    addPrompt(labelPrompter);
    addPrompt(numberPrompter);
    return resIds;
  }
}

/*
 * Picks the single voice resource for the Running, Pausing and AutoPausing stages. It uses a
 * string resource when useStringRes is set and a raw audio clip otherwise, and the raw pause and
 * auto-pause clips depend on the sport.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.fitness.aw.R;

import session.SessionStage;

public class StartPrompt extends VoicePromptBase {
  public StartPrompt(Context context, SportType type, SessionStage stage) {
    super(context);
    clearResIds();
    int promptId = -1;
    switch (stage) {
      case Running:
        if (useStringRes) {
          promptId = R.string.begin;
        } else {
          promptId = R.raw.begin;
        }
        break;
      case Pausing:
        if (useStringRes) {
          promptId = R.string.pause;
        } else {
          promptId = getSportPromptResource(type, false);
        }
        break;
      case AutoPausing:
        if (useStringRes) {
          promptId = R.string.auto;
        } else {
          promptId = getSportPromptResource(type, true);
        }
        break;
      // Other stages return before adding anything, so the id list stays empty.
      default:
        return;
    }
    resIds.add(promptId);
  }

  /**
   * Sports without their own clips, including any unlisted type, use the running clips.
   */
  private int getSportPromptResource(SportType type, boolean automatic) {
    switch (type) {
      case OutdoorRunning:
      case IndoorRunning:
        return automatic ? R.raw.auto_run : R.raw.pause_run;
      case OutdoorWalk:
        return automatic ? R.raw.auto_walk : R.raw.pause_walk;
      case OutdoorBike:
        return automatic ? R.raw.auto_ride : R.raw.pause_ride;
      case FreeWorkout:
        return automatic ? R.raw.auto_free : R.raw.pause_free;
      default:
        return automatic ? R.raw.auto_run : R.raw.pause_run;
    }
  }
}

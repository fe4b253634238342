/*
 * Builds the spoken prompt for a workout event. A TARGET event says the target clip, then the
 * progress as a whole number with no unit and, in non-Chinese locales, a perc clip after it.
 * FINISH says the finished variant of the workout name (walk2, bike2 and so on), and any other
 * event the plain variant.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.speech.WorkoutEvent;
import com.torsazo.wear.fitness.aw.R;

/**
 * Target prompt for voice execution.
 */
public class TargetPrompt extends VoicePromptBase {

  public TargetPrompt(Context context, SportType sportType, WorkoutEvent execEvent, float progress) {
    super(context);
    appendTarget(sportType, execEvent, progress);
  }

  private void appendTarget(SportType sportType, WorkoutEvent execEvent, float progress) {
    clearResIds();
    switch (execEvent) {
      case TARGET: {
        resIds.add(useStringRes ? R.string.target : R.raw.target);
        NumberPrompt prompt = new NumberPrompt(context);
        // Decimals are dropped, so a progress of 45.7 is spoken forty five.
        prompt.appendValue(progress, false, UnitType.NONE, false);
        // The progress ids are copied in before the perc clip, so that clip comes last.
        addPrompt(prompt);
        if (isEnglish) {
          resIds.add(useStringRes ? R.string.perc : R.raw.perc);
        }
      }
      break;
      case FINISH: {
        appendWorkoutName(sportType, true);
      }
      break;
      default:
        appendWorkoutName(sportType, false);
        break;
    }
  }

  /**
   * Walk, bike and free workout have their own clips; every other sport type uses the run clips.
   */
  private void appendWorkoutName(SportType sportType, boolean finished) {
    int resId = 0;
    switch (sportType) {
      case OutdoorWalk:
        resId = finished ?
            (useStringRes ? R.string.walk2 : R.raw.walk2) :
            (useStringRes ? R.string.walk : R.raw.walk);
        break;
      case OutdoorBike:
        resId = finished ?
            (useStringRes ? R.string.bike2 : R.raw.bike2) :
            (useStringRes ? R.string.bike : R.raw.bike);
        break;
      case FreeWorkout:
        resId = finished ?
            (useStringRes ? R.string.train2 : R.raw.train2) :
            (useStringRes ? R.string.train : R.raw.train);
        break;
      default:
        resId = finished ?
            (useStringRes ? R.string.run2 : R.raw.run2) :
            (useStringRes ? R.string.run : R.raw.run);
        break;
    }
    resIds.add(resId);
  }
}

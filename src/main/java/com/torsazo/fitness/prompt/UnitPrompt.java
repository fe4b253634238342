/*
 * Turns a unit type and a singular flag into one spoken unit resource id, using the string
 * resource when useStringRes is set and the raw audio clip otherwise.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import com.torsazo.wear.fitness.aw.R;

class UnitPrompt extends VoicePromptBase {
  /**
   * buildUnit clears the list first, so each instance holds at most one id.
   */
  UnitPrompt(Context context, UnitType type, boolean single) {
    super(context);
    buildUnit(type, single);
  }

  private void buildUnit(UnitType type, boolean single) {
    clearResIds();
    int unitIds = -1;
    switch (type) {
      case KM:
        // With isImperial set, KM switches to the km2 and kms2 resources instead of km and kms.
        if (isImperial) {
          unitIds = single ?
              (useStringRes ? R.string.km2 : R.raw.km2) :
              (useStringRes ? R.string.kms2 : R.raw.kms2);
        } else {
          unitIds = single ?
              (useStringRes ? R.string.km : R.raw.km) :
              (useStringRes ? R.string.kms : R.raw.kms);
        }
        break;
      case HOUR:
        unitIds = single ?
            (useStringRes ? R.string.hour : R.raw.hour) :
            (useStringRes ? R.string.hours : R.raw.hours);
        break;
      case MIN:
        unitIds = single ? (useStringRes ? R.string.min : R.raw.min) :
            (useStringRes ? R.string.mins : R.raw.mins);
        break;
      case SEC:
        unitIds = single ? (useStringRes ? R.string.sec : R.raw.sec) :
            (useStringRes ? R.string.secs : R.raw.secs);
        break;
      case STEP:
        unitIds = single ? (useStringRes ? R.string.step : R.raw.step) :
            (useStringRes ? R.string.steps : R.raw.steps);
        break;
      case KCAL:
        unitIds = single ? (useStringRes ? R.string.kcal : R.raw.kcal) :
            (useStringRes ? R.string.kcals : R.raw.kcals);
        break;
      // PER has one form, so the singular flag is ignored.
      case PER:
        unitIds = useStringRes ? R.string.per : R.raw.per;
        break;
      case GROUP:
        unitIds = single ? (useStringRes ? R.string.group : R.raw.group) :
            (useStringRes ? R.string.groups : R.raw.groups);
        break;
      // Unlisted unit types return before adding anything, leaving the list cleared and empty.
      default:
        return;
    }
    resIds.add(unitIds);
  }
}

/*
 * Holds the ordered resource ids a prompt plays, plus settings read once at construction: string
 * ids instead of raw audio (set false here), non-Chinese locale and imperial units. Subclasses
 * fill resIds, and addPrompt appends another prompt's getIds result, so nested prompts flatten
 * into one list.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import shared.core.settings.units.UnitSystem;
import com.torsazo.fitness.speech.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for voice prompts built from resource ids.
 */
public abstract class VoicePromptBase {
  protected boolean useStringRes;
  protected boolean isEnglish;
  protected boolean isImperial;
  protected Context context;
  protected List<Integer> resIds = new ArrayList<>();

  public VoicePromptBase(Context context) {
    this.context = context;
    useStringRes = false;
    isEnglish = LocaleUtils.isNonChineseLocale(context);
    isImperial = UnitSystem.isImperial(context);
  }

  public VoicePromptBase addPrompt(VoicePromptBase prompt) {
    // A null prompt, such as an unset optional part, is skipped.
    if (prompt == null) {
      return this;
    }
    resIds.addAll(prompt.getIds());
    return this;
  }

  public List<Integer> getIds() {
    return resIds;
  }

  public void clearResIds() {
    resIds.clear();
  }
}

/*
 * Maps the ordinals of AutoCycling, AutoWalking, AutoRunning and AutoSwimming to case numbers 1 to
 * 4; other SportType slots stay 0. Each write has its own guard, so a constant missing at runtime
 * only leaves its slot at 0.
 */
package com.torsazo.fitness.service;

import com.torsazo.fitness.sport.metrics.SportType;

class SportTypeSwitchMap {
  static final int[] SPORT_TYPE_CASES =
      new int[SportType.values().length];

  static {
    try {
      SPORT_TYPE_CASES[SportType.AutoCycling.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.AutoWalking.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.AutoRunning.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.AutoSwimming.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}

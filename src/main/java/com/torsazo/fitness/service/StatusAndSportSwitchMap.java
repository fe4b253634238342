/*
 * Holds two lookup tables indexed by enum ordinal. SESSION_STAGE_CASES numbers five SessionStage
 * constants 1 to 5, and SPORT_TYPE_CASES numbers eleven SportType constants 1 to 11, for use as
 * switch case numbers. Any slot not written stays 0.
 */
package com.torsazo.fitness.service;

import session.SessionStage;

import com.torsazo.fitness.sport.metrics.SportType;

class StatusAndSportSwitchMap {
  /**
   * Sized from the enum at class load, so every ordinal present at runtime is in range and reads 0
   * unless assigned below.
   */
  static final int[] SESSION_STAGE_CASES =
      new int[SessionStage.values().length];
  /**
   * Assigned in the static block after the stage table has been filled.
   */
  static final int[] SPORT_TYPE_CASES;

  static {
    try {
      // Each write has its own try, so a NoSuchFieldError for one constant leaves only that slot
      // at 0. Unlike statusToMcuCode, Pausing and AutoPausing get distinct numbers here.
      SESSION_STAGE_CASES[SessionStage.Preparing.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      SESSION_STAGE_CASES[SessionStage.Running.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      SESSION_STAGE_CASES[SessionStage.Pausing.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      SESSION_STAGE_CASES[SessionStage.AutoPausing.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      SESSION_STAGE_CASES[SessionStage.Stopped.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    SPORT_TYPE_CASES = new int[SportType.values().length];
    try {
      // The numbers follow the order of this listing, not the enum's ordinals; AutoWalking, for
      // instance, comes before OutdoorWalk.
      SPORT_TYPE_CASES[SportType.Unknown.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.IndoorRunning.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.AutoWalking.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.OutdoorWalk.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.AutoRunning.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.OutdoorRunning.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.AutoCycling.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.OutdoorBike.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.FreeWorkout.ordinal()] = 9;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.AutoSwimming.ordinal()] = 10;
    } catch (NoSuchFieldError e) {
    }
    try {
      SPORT_TYPE_CASES[SportType.Swimming.ordinal()] = 11;
    } catch (NoSuchFieldError e) {
    }
  }
}

package com.torsazo.fitness.service;

import session.SessionStage;

import com.torsazo.fitness.sport.metrics.SportType;

/**
 * Maps enum ordinals to case numbers: SessionStage to 1–5 and SportType to 1–11. Unassigned slots
 * stay 0 and reach a switch's default. The arrays are sized from values() at class initialization,
 * so they match the enum loaded at runtime.
 */
class StatusAndSportSwitchMap {
  static final int[] $SwitchMap$common$lib$fit$core$pipeline$session$SessionStage =
      new int[SessionStage.values().length];
  static final int[] $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType;

  static {
    // Each assignment has its own try, so a missing constant (NoSuchFieldError) leaves only its
    // own slot at 0 while the rest still fill.
    try {
      $SwitchMap$common$lib$fit$core$pipeline$session$SessionStage[SessionStage.Preparing.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$common$lib$fit$core$pipeline$session$SessionStage[SessionStage.Running.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$common$lib$fit$core$pipeline$session$SessionStage[SessionStage.Pausing.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$common$lib$fit$core$pipeline$session$SessionStage[SessionStage.AutoPausing.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$common$lib$fit$core$pipeline$session$SessionStage[SessionStage.Stopped.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    // The order of the assignments below fixes the case numbers. Renumbering changes which branch
    // a sport reaches wherever this table is used.
    $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType = new int[SportType.values().length];
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.Unknown.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.IndoorRunning.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.AutoWalking.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.OutdoorWalk.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.AutoRunning.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.OutdoorRunning.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.AutoCycling.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.OutdoorBike.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.FreeWorkout.ordinal()] = 9;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.AutoSwimming.ordinal()] = 10;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torsazo$fitness$sport$core$metrics$SportType[SportType.Swimming.ordinal()] = 11;
    } catch (NoSuchFieldError e) {
    }
  }
}

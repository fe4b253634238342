/*
 * Maps an auto-detection setting key to its sport type: the master switch key gives null, the four
 * per-sport keys give their types, and any other key gives Unknown.
 */
package com.torsazo.fitness.notification;

import com.torsazo.fitness.sport.metrics.SportType;

public final class SportKeyMapper {
  public static SportType toSport(String key) {
    switch (key) {
      case "settings_auto_detection":
        return null;
      case "settings_auto_detection_type_walking":
        return SportType.AutoWalking;
      case "settings_auto_detection_type_running":
        return SportType.AutoRunning;
      case "settings_auto_detection_type_cycling":
        return SportType.AutoCycling;
      case "settings_auto_detection_type_swimming":
        return SportType.AutoSwimming;
      default:
        return SportType.Unknown;
    }
  }
}

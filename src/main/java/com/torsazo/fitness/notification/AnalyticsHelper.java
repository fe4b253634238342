/*
 * Static wrappers that send fitness analytics through the shared SportLogTracker singleton. Each
 * method fetches the tracker again on every call and forwards its arguments, keeping no state of
 * its own. logEventStart opens a stretch under a type key that logEventEnd closes with the same
 * key. logLaunchSource turns a screen mode into a fixed launch label.
 */
package com.torsazo.fitness.notification;

import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.tracking.SportLogTracker;

import app.track.TrackEvent.SimpleEventBuilder;

public class AnalyticsHelper {

  /**
   * Records the value under the type key first, then records the type itself as an event.
   */
  public static void logEventWithValue(String type, String value) {
    SportLogTracker.getInstance().getTracker().recordValue(type, value);
    SportLogTracker.getInstance().getTracker().recordEvent(type);
  }

  /**
   * Sends the same type string twice, first as an action and then as a label.
   */
  public static void logEvent(String type) {
    SportLogTracker.getInstance().getTracker().recordAction(type);
    SportLogTracker.getInstance().getTracker().recordLabel(type);
  }

  /**
   * Starts a timed stretch under the type key, sent as one view event with the label when
   * logEventEnd closes it.
   */
  public static void logEventStart(String type, String label) {
    SportLogTracker.getInstance().getTracker().setPageExtra(type, label);
    SportLogTracker.getInstance().getTracker().pageResumed(type);
  }

  public static void logEventEnd(String type) {
    SportLogTracker.getInstance().getTracker().pageEnded(type);
  }

  /**
   * Modes not listed keep the empty initial label, and a null mode makes the enum switch throw
   * NullPointerException.
   */
  public static void logLaunchSource(ScreenMode screenMode) {
    String origin = "";
    switch (screenMode) {
      case Default:
        origin = "launcher_default";
        break;
      case Voice:
        origin = "voice";
        break;
      case Tile:
        origin = "tile";
        break;
      case LauncherSwim:
        origin = "launcher_swim";
        break;
      case NotifyMoving:
        origin = "notify_moving";
        break;
      case NotifyMotion:
        origin = "notify_automotion";
        break;
      case NotifySwim:
        origin = "notify_swim";
        break;
      default:
        break;
    }
    SimpleEventBuilder builder = SportLogTracker.getInstance().getConfig().simpleBuilder();
    builder.setKey("fitness_launch");
    builder.setLabel(origin);
    builder.track();
  }

}

/*
 * Lists the modes a session can start in, each with an integer code; fromCode maps any code it
 * does not know, such as 5, to UNKNOWN.
 */
package com.torsazo.fitness.session;

public enum SessionMode {
  UNKNOWN(-1),
  UserAction(0),
  AutoMotion(1);

  public static SessionMode fromCode(int mode) {
    for (SessionMode sessionMode : SessionMode.values()) {
      if (mode == sessionMode.code) {
        return sessionMode;
      }
    }
    return UNKNOWN;
  }

  SessionMode(int code) {
    this.code = code;
  }

  public int code;
}

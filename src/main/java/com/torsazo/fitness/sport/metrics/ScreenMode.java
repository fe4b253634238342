/*
 * Lists seven screen modes as plain constants without fields or methods.
 */
package com.torsazo.fitness.sport.metrics;

public enum ScreenMode {
    Default,
    Voice,
    Tile,
    LauncherSwim,
    NotifyMotion,
    NotifyMoving,
    NotifySwim
}

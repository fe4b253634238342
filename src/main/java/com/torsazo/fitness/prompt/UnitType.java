/*
 * Units a number prompt can speak after its value; NONE adds no unit.
 */
package com.torsazo.fitness.prompt;

public enum UnitType {
  KM, HOUR, MIN, SEC, STEP, BMP, KCAL, PER, GROUP, NONE
}

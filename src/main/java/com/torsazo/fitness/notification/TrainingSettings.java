/*
 * Empty interface with no members; FitnessSettings implements it.
 */
package com.torsazo.fitness.notification;

public interface TrainingSettings {
}

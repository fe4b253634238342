/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package com.torsazo.fitness.sport.metrics;

class EmptyMarker {
    EmptyMarker() {
    }
}

/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.torsazo.fitness.location;

class EmptyHolder {
}

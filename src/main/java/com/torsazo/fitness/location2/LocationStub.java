/*
 * Declares an empty package-private class that has no members.
 */
package com.torsazo.fitness.location2;

class LocationStub {
}

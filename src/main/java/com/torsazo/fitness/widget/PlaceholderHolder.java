/*
 * Declares an empty package-private class with no members.
 */
package com.torsazo.fitness.widget;

class PlaceholderHolder {
}

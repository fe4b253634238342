/*
 * Declares an empty package-private class with no members.
 */
package com.torsazo.fitness.service;

class EmptyServiceHolder {}

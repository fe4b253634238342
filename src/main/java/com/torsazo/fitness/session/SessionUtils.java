/*
 * Package-private class with no members or behaviour.
 */
package com.torsazo.fitness.session;

class SessionUtils {
}

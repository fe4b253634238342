/*
 * Marker interface with no methods, implemented by Canceller.
 */
package com.torsazo.speech;

public interface Cancellable {
}

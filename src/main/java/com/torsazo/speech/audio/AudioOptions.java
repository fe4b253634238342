/*
 * Empty interface with no methods declared.
 */
package com.torsazo.speech.audio;

public interface AudioOptions {
}

/*
 * Enumerates the two VAD kinds by name: SnrVad and DNNBasedVad.
 */
package com.torsazo.speech;

public enum VadType {
    SnrVad,
    DNNBasedVad
}

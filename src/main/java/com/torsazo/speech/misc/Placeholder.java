/*
 * Class with a single public method, perform, taking no arguments.
 */
package com.torsazo.speech.misc;

public class Placeholder {

    public void perform() {
        throw null;
    }

}

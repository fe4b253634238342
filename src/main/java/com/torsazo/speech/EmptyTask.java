/*
 * Runnable whose run does nothing.
 */
package com.torsazo.speech;

class EmptyTask implements Runnable {
    EmptyTask() {
    }

    @Override
    public void run() {

    }
}

/*
 * Thread subclass that adds one public method, runTask, to Thread.
 */
package com.torsazo.speech.audio;

public class WorkerThread extends Thread {

    public void runTask() {
        throw null;
    }
}

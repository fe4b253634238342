/*
 * Abstract InputStream base shared by the microphone stream and its waitable wrapper.
 */
package com.torsazo.speech.audio;

import java.io.InputStream;

public abstract class AudioInputStream extends InputStream {
}

/*
 * Checks that the factory builds a detector for the DSP hotword type that reports a detection from
 * live microphone audio. The test also expects the detector to work again after stop() and a fresh
 * start(), and the factory to refuse unknown type strings.
 */
package com.torsazo.speech.hotword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HotwordDetectorTest {

    @Test
    public void dspDetectorReportsHotwordOnceMicrophoneAudioArrives() throws Exception {
        HotwordDetector detector = HotwordDetectorFactory.create("HOTWORD_DSP");
        CountDownLatch detected = new CountDownLatch(1);
        // The listener may run on another thread, so the type goes through an AtomicInteger and
        // the wait through a latch with a timeout, which fails the test instead of hanging it.
        AtomicInteger type = new AtomicInteger(-1);
        detector.setListener(hotwordType -> {
            type.set(hotwordType);
            detected.countDown();
        });
        detector.start();
        // await returns false if thirty seconds pass with no detection.
        assertTrue(detected.await(30, TimeUnit.SECONDS));
        assertEquals(0, type.get());
        // Stopping releases the microphone, so a new start can open it again.
        detector.stop();
        CountDownLatch again = new CountDownLatch(1);
        detector.setListener(hotwordType -> again.countDown());
        detector.start();
        assertTrue(again.await(30, TimeUnit.SECONDS));
        detector.stop();
    }

    @Test
    public void unknownHotwordTypeIsRefused() {
        assertThrows(RuntimeException.class, () -> HotwordDetectorFactory.create("HOTWORD_X"));
    }
}

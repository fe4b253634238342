/*
 * Drives the session service through a bound client with voice announcements on, and reads back
 * what was spoken from the offline player's log lines and from a running count of the bytes
 * written to audio tracks. PlayedAudioTrack shadows AudioTrack so that a track's notification
 * marker fires once the written audio passes it, and UninitializedAudioTrack can also make a
 * track's setup fail. A test calls connect before driving the client, then idle after each step so
 * that main-looper work, the players' looper threads and their completions all finish before it
 * asserts. tearDown undoes the static listener and logging flag that connect and the tests set.
 */
package com.torsazo.fitness.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.core.sport.data.SportSummary;
import com.torsazo.fitness.session.SportSession;
import com.torsazo.fitness.speech.WorkoutAudioBuilder;
import com.torsazo.fitness.speech.WorkoutEvent;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.common.base.util.log.Log2;
import session.Session;

/**
 * Voice announcements of an outdoor run with voice on and distance frequency: the clips of each
 * announcement as the offline player reports them, and the audio it writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeechAnnouncerTest.PlayedAudioTrack.class,
        SessionServiceTest.TargetSdk28LocationManager.class})
public class SpeechAnnouncerTest {
    /**
     * Robolectric's track takes written audio as played but never reports the notification
     * marker; as on a device, the marker event follows once the head has passed it.
     */
    @Implements(AudioTrack.class)
    public static class PlayedAudioTrack extends ShadowAudioTrack {
        /**
         * The shadowed track itself, handed in a WeakReference to the static event entry point so
         * that the event reaches this track's listener.
         */
        @RealObject
        private AudioTrack track;
        /**
         * Frame position armed by the track; 0 means no marker is pending, so nothing is posted.
         */
        private int marker;

        /**
         * Stores the marker instead of arming a native one; returning 0 reports success to
         * AudioTrack.
         */
        @Implementation
        protected int native_set_marker_pos(int marker) {
            this.marker = marker;
            return 0;
        }

        @Implementation
        @Override
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            // The superclass counts the bytes as played, which advances the playback head that the
            // check below compares against the marker.
            int written = super.native_write_byte(data, offset, size, format, blocking);
            // Posts the event only once the head has reached the marker, and clears the marker
            // first so that later writes do not post it again.
            if (marker > 0 && getPlaybackHeadPosition() >= marker) {
                marker = 0;
                // Goes through AudioTrack's own static native-event entry point, as the native
                // layer would, so that the track's normal handler delivers the marker callback on
                // its looper.
                ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                        ClassParameter.from(Object.class, new WeakReference<>(track)),
                        ClassParameter.from(int.class, 3),
                        ClassParameter.from(int.class, 0),
                        ClassParameter.from(int.class, 0),
                        ClassParameter.from(Object.class, null));
            }
            return written;
        }
    }

    // Null until connect runs; tearDown uses this to skip tests that never connected.
    private ServiceController<SessionService> controller;
    private SessionClient client;
    // Total bytes written to every track since connect, summed by the listener below.
    private int audioBytes;
    private final ShadowAudioTrack.OnAudioDataWrittenListener audioListener =
            (track, data, format) -> audioBytes += data.length;

    // Runs in this order: the client unbinds before the service is destroyed. The static audio
    // listener and the static debug flag are reset so that they do not carry into the next test.
    @After
    public void tearDown() {
        if (controller == null) {
            return;
        }
        client.disconnect();
        controller.destroy();
        ShadowAudioTrack.removeAudioDataListener(audioListener);
        Log2.setDebugEnabled(false);
    }

    /**
     * With GPS on and located, creates the service and binds a client to it, the track's written
     * audio counted.
     */
    private void connect(Application app) {
        // The service's location tracking needs the fine-location permission, a GPS feature and an
        // enabled GPS provider, all granted here before the service is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.location.gps", true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Registered before any track exists, so the very first announcement is counted.
        ShadowAudioTrack.addAudioDataListener(audioListener);
        controller = Robolectric.buildService(SessionService.class).create();
        Intent intent = new Intent(app, SessionService.class);
        // Routes bindService for this intent to the binder of the service instance the controller
        // created, so the client and the test drive the same service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SessionService.class), controller.get().onBind(intent));
        client = new SessionClient(app);
        client.connect();
        // Runs the queued bind so the client is connected when connect returns.
        idle(0);
    }

    /**
     * Lets the players' threads finish and their completion reach the main thread. A player shut
     * down with the workout has quit its looper, which leaves the loopers to idle, and its thread
     * ends once the announcement already queued is written.
     */
    private static void idle(long millis) {
        // Moves the clock forward by the given time while running the main looper, which fires any
        // timers due in that span.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        List<Thread> looping = new ArrayList<>();
        // Drains every other looper once and remembers its thread, since a thread whose looper is
        // still live would never end.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
                looping.add(looper.getThread());
            }
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A player thread that no longer has a looper has quit it, so joining it waits only
            // for the announcement it is still writing.
            if (thread.getName().equals("tts_off_playing") && !looping.contains(thread)) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Delivers the completions those threads posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** The clip names of each announcement, from the player's own log. */
    private static List<String> announcements() {
        List<String> spoken = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeps only the player's per-announcement lines. The text after the 8-character
            // marker "speech :" is the space-separated clip list, for example "begin.pcm".
            if (item.msg.startsWith("off speech size:")) {
                spoken.add(item.msg.substring(item.msg.indexOf("speech :") + 8).trim());
            }
        }
        return spoken;
    }

    @Test
    public void largeStepCountIsSpokenWithItsThousands() {
        Application app = RuntimeEnvironment.getApplication();
        SportSummary summary = new SportSummary();
        summary.sportType = SportType.OutdoorWalk;
        summary.distance = 3_000;
        summary.steps = 121_512;
        List<String> clips = new ArrayList<>();
        for (int id : new WorkoutAudioBuilder(app, summary, WorkoutEvent.DISTANCE_FREQ).getResourceIds()) {
            clips.add(app.getResources().getResourceEntryName(id));
        }

        assertTrue(clips.toString(), String.join(" ", clips)
                .contains("one hundred and twenty one thousand five hundred and twelve"));
    }

    @Test
    public void anOutdoorRunAnnouncesStartPauseEachKilometreAndTheFinish() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // commit writes the settings synchronously, so they are in place before the service is
        // created in connect.
        FitnessSettings.getInstance(app).getPreferences().edit()
                .putBoolean("tts_state_on_off", true)
                .putString("tts_frequency", "distance")
                .commit();
        // Turns on debug logging before connecting, so the player writes the log lines that
        // announcements reads.
        Log2.setDebugEnabled(true);
        connect(app);

        client.startSession(SportType.OutdoorRunning);
        // A 2 km distance target; the fourth announcement reports progress against it.
        client.setTarget(MetricConverter.createPoint(SportDataType.Distance, 2000f));
        client.resetAutoMotion();
        client.startCounting();
        // Waits three seconds of clock time, after which the session must be in the started state.
        idle(3000);
        assertEquals(Session.STARTED_STATE, client.getState());
        client.pauseSession();
        // Ten seconds paused before resuming, so the pause announcement has finished before the
        // resume one.
        idle(10_000);
        client.resumeSession();
        // Northwards at 5 m/s, a fix every 5 s: 1.2 km.
        for (int i = 1; i <= 48; i++) {
            idle(5000);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // Each step of 0.000225 degrees of latitude is about 25 m, so 48 fixes cover the 1.2
            // km. A 5 m accuracy and a timestamp from the current clock give fixes recent and
            // precise enough to count.
            fix.setLatitude(48.0 + i * 0.000225);
            fix.setLongitude(11.0);
            fix.setAccuracy(5f);
            fix.setSpeed(5f);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
        }
        // Lets the last fix be handled before stopping, then lets the finish announcement be
        // written before its log line is read.
        idle(1000);
        client.stopSession();
        idle(1000);

        List<String> spoken = announcements();
        // Start, pause, resume, the half-target point and the finish: one log line each, and no
        // announcement from the earlier steps.
        assertEquals(spoken.toString(), 5, spoken.size());
        assertEquals("begin.pcm", spoken.get(0));
        assertEquals("pause_run.pcm", spoken.get(1));
        assertEquals("begin.pcm", spoken.get(2));
        // Half the 2 km target: "Target 50 percent, distance 1.01 kilometres, time 3 minutes 30
        // seconds, pace 3 minutes 19 seconds".
        assertTrue(spoken.get(3), spoken.get(3).startsWith("target.pcm fifty.pcm perc.pcm dis.pcm one.pcm p.pcm zero.pcm one.pcm kms.pcm time.pcm"));
        // "Run finished, distance 1.16 kilometres, time 4 minutes 1 second, average pace ..., 85
        // kilocalories".
        assertTrue(spoken.get(4), spoken.get(4).startsWith("run2.pcm dis.pcm one.pcm p.pcm one.pcm six.pcm kms.pcm time.pcm four.pcm mins.pcm"));
        assertTrue(spoken.get(4), spoken.get(4).endsWith("use.pcm eighty.pcm five.pcm kcals.pcm"));
        // Besides the log, audio must actually have reached a track.
        assertTrue(audioBytes > 0);
    }

    /** A track whose native setup fails while failSetup is set, so it stays uninitialized. */
    @Implements(AudioTrack.class)
    public static class UninitializedAudioTrack extends PlayedAudioTrack {
        /**
         * Static because Robolectric creates shadows itself. The test sets it only around the
         * pause and clears it afterwards, so later tracks set up normally.
         */
        static boolean failSetup;

        @Implementation
        @Override
        protected int native_setup(Object thiz, Object attributes, int[] sampleRate, int channelMask,
                int channelIndexMask, int audioFormat, int buffSizeInBytes, int mode, int[] sessionId,
                android.os.Parcel attributionSource, long nativeAudioTrack, boolean offload,
                int encapsulationMode, Object tunerConfiguration, String opPackageName) {
            // A nonzero result fails the native setup, so the AudioTrack is left in its
            // uninitialized state.
            return failSetup ? -1 : super.native_setup(thiz, attributes, sampleRate, channelMask,
                    channelIndexMask, audioFormat, buffSizeInBytes, mode, sessionId, attributionSource,
                    nativeAudioTrack, offload, encapsulationMode, tunerConfiguration, opPackageName);
        }
    }

    @Test
    @Config(shadows = UninitializedAudioTrack.class)
    public void announcementThatCannotPlayDoesNotSilenceTheLaterOnes() {
        // Voice is on, but no frequency is set, so only the start, pause and resume announcements
        // are involved.
        Application app = RuntimeEnvironment.getApplication();
        FitnessSettings.getInstance(app).getPreferences().edit()
                .putBoolean("tts_state_on_off", true)
                .commit();
        org.robolectric.shadows.ShadowAudioManager audio =
                shadowOf((android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        connect(app);
        client.startSession(SportType.OutdoorRunning);
        client.resetAutoMotion();

        // The start is refused audio focus.
        audio.setNextFocusRequestResponse(android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        client.startCounting();
        idle(3000);
        assertEquals(Session.STARTED_STATE, client.getState());
        // The pause gets focus, but its track fails to initialize (a release build).
        Log2.setDebugEnabled(false);
        audio.setNextFocusRequestResponse(android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        UninitializedAudioTrack.failSetup = true;
        client.pauseSession();
        idle(10_000);
        UninitializedAudioTrack.failSetup = false;
        // Neither the start, which was refused focus, nor the pause, whose track never
        // initialized, wrote any audio.
        assertEquals(0, audioBytes);
        // The resume is spoken.
        client.resumeSession();
        idle(3000);
        // Audio written for the resume shows that the two failed announcements left the player
        // able to speak.
        assertTrue(audioBytes > 0);
    }
}

/*
 * Sends the receivers what the phone would send, either as a DATA_SYNC broadcast with a path and a
 * byte body or as a proxied message whose text is the UTF-8 body. It counts the replies in the
 * "fit.router" log lines that report a path as not sent. Workouts are first stored through a
 * SportSessionTracker with chosen start times, and request bodies are hand-encoded protobuf. Each
 * broadcast is followed by idling the main looper, which runs the receiver before the test
 * asserts.
 */
package com.torsazo.fitness.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.torsazo.fitness.core.settings.SettingsManager;
import com.torsazo.fitness.data.storage.FitnessStorage;
import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.session.SportSessionTracker;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.msgproxy.BaseMessageReceiver;

import lib.common.fit.core.support.CompanionLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's requests as the manifest receivers get them: DATA_SYNC broadcasts with a path and a
 * protobuf body, and messages handed on by the message proxy. No phone is linked, so what the
 * store sends back shows in the router's "not sent" log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRequestReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores a finished workout that started at the given time. */
    private static void track(long startTime) {
        // Starts a real record on the shared storage, then overwrites the summary's start time. A
        // calorie sample and finishRecord complete it, so the store holds it as a finished
        // workout.
        SportSessionTracker tracker = new SportSessionTracker(FitnessStorage.getInstance());
        tracker.startRecord(SportType.OutdoorWalk, SessionMode.UserAction, null, null);
        tracker.getSummary().startTime = startTime;
        tracker.onData(null, new CalorieData(0));
        tracker.finishRecord();
    }

    /**
     * Protobuf varint: the low 7 bits go first, with the high bit set on every byte but the last.
     * For example, 2000 becomes 0xD0 0x0F. The unsigned shift makes a negative value end after ten
     * bytes.
     */
    private static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** LoadSessionRequest on the wire: time_from is field 1, time_to field 2, both varints. */
    private static byte[] loadSessionBody(long from, long to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A key is the field number shifted left by 3 with wire type 0 for a varint, giving 0x08
        // for field 1 and 0x10 for field 2.
        varint(out, 1 << 3);
        varint(out, from);
        varint(out, 2 << 3);
        varint(out, to);
        return out.toByteArray();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric delivers broadcasts on the main looper, so the receiver only runs when the
        // looper is idled.
        ShadowLooper.idleMainLooper();
    }

    private void dataSync(String path, byte[] data) {
        broadcast(new Intent("com.torsazo.fitness.action.DATA_SYNC")
                .putExtra("path", path).putExtra("data", data));
    }

    private void message(String path, String text) {
        broadcast(new Intent(BaseMessageReceiver.ACTION_MESSAGE_RECEIVED)
                .putExtra("path", path).putExtra("data", text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Counts the router's log lines for a path, one for each reply that would have gone to the
     * phone.
     */
    private static int sent(String path) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fit.router")) {
            if (item.msg.contains(path + " not sent")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void loadSessionSendsTheWorkoutsOfTheRequestedRange() {
        track(1_000L);
        track(5_000L);
        track(9_000L);

        // A body holding only field 1's key, with no value, sends nothing back.
        dataSync("load_session", new byte[] {(byte) 0x08});
        assertEquals(0, sent("/sports/load_session"));

        dataSync("load_session", loadSessionBody(2_000L, 9_000L));
        // Of the workouts starting at 1 000, 5 000 and 9 000, the two inside 2 000 to 9 000 are
        // sent, so the end of the range is included.
        assertEquals(2, sent("/sports/load_session"));
    }

    @Test
    public void syncAndPushRequestsSyncTheUnsentWorkouts() {
        track(1_000L);
        List<Boolean> results = new ArrayList<>();
        RecordStore.getInstance().observeSyncResult((all, error) -> results.add(all));

        // A sync request with no body sends the one unsent workout. The observer then reports
        // once, with false for its first argument.
        dataSync("sync", null);
        assertEquals(1, sent("/sports/sync"));
        assertEquals(1, results.size());
        assertFalse(results.get(0));

        // The proxied push command starts the same sync, so a second reply is logged.
        message("/health/cmd_wear_push_to_phone", "");
        assertEquals(2, sent("/sports/sync"));
    }

    @Test
    public void proxyMessagesReachTheSettingsAndTheCompanionLink() {
        SettingsManager settings = SettingsManager.getInstance(app);
        // The message text is the setting's new value, so the location setting follows "false" and
        // then "true".
        message("/sports/location_enable", "false");
        assertFalse(settings.isLocationEnabled());
        message("/sports/location_enable", "true");
        assertTrue(settings.isLocationEnabled());

        message("/sports/fused_gps", "true");
        assertTrue(CompanionLink.getInstance().isFusedGpsEnabled());
    }
}

/*
 * Drives the flow built by SyncStepFactory through its branches and reads how each run ends. Each
 * test sets which phone the message proxy reports and whether the network_sync feature is on.
 * run() subscribes, keeps the outcome in success and code, and idles the main looper so posted
 * work and dialogs happen before any assertion. Dialog buttons are clicked and followed by another
 * idle, so state is read only after the click has taken effect. The proxy and the flag outlive a
 * single test, so they are reset afterwards.
 */
package com.torsazo.health.common.ui.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import base.common.core.app.util.DeviceNames;
import base.common.flow.step.core.Step;

import com.torsazo.wear.fitness.aw.R;
import com.torsazo.wear.msgproxy.MessageProxyClient;
import com.torsazo.wear.msgproxy.NodeInfo;

import lib.core.feature.config.FeatureConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SyncStepTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Stays null until the subscriber is told, so a null after run() means the flow is still
     * waiting, for instance on an open dialog.
     */
    private Boolean success;
    private int code = -1;

    /**
     * The proxy's node list and the feature flag are process-wide, so without this reset a phone
     * set by one test would change the branch the next test takes.
     */
    @After
    public void unlinkPhone() {
        MessageProxyClient.getInstance().setNodes(Collections.emptyList());
        FeatureConfig.setEnabled("network_sync", false);
    }

    private void run() {
        SyncStepFactory.create(activity).subscribe((ok, result) -> {
            success = ok;
            code = result;
        });
        // Without idling, work the flow posts to the main thread would not have run yet and
        // success would still read null.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishesAtOnceOnWatchWithoutCompanion() {
        run();
        assertTrue(success);
        // Skipped is expected to still report success as true; only the code tells it apart from
        // Success.
        assertEquals(Step.Result.Skipped.ordinal(), code);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void asksToUpdateCompanionWithoutCloudSyncUntilTold() {
        MessageProxyClient.getInstance().setNodes(Collections.singletonList(
                new NodeInfo("phone", "Phone", true, "health_sync")));
        run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.upgrade_notify_companion, "Torsazo"),
                shadowOf(dialog).getMessage().toString());
        assertNull(success);

        // Opening the companion finds nothing on this watch to take the intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) above makes starting an intent that no activity resolves throw.
        // The test expects that failure to end in a toast, with the run still reporting Success
        // rather than Failed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.open_on_phone_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(success);
        assertEquals(Step.Result.Success.ordinal(), code);

        // "Don't show again" is kept: the next run goes on to the phone link, which is connected.
        success = null;
        run();
        // The second run's dialog is answered with the neutral button, the choice that must
        // persist before the third run checks that no dialog appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Forgets the dialog from the second run, so the null below can only mean the third run
        // showed none.
        ShadowAlertDialog.reset();
        // Cleared again so that the true below proves the third run reported, not an earlier one.
        success = null;
        run();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(success);
        assertEquals(Step.Result.Success.ordinal(), code);
    }

    @Test
    public void skipsPromptWhenCompanionSyncsWithCloud() {
        // The capability string on the node picks the branch. health_sync leads to the update
        // prompt, health_cloud_sync to no prompt, and an empty string to the missing-app dialog.
        MessageProxyClient.getInstance().setNodes(Collections.singletonList(
                new NodeInfo("phone", "Phone", true, "health_cloud_sync")));
        run();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(success);
    }

    @Test
    public void missingCompanionAppFailsSyncWithDataLossToast() {
        // With network_sync on and a phone offering no capability, the flow is expected to show
        // the missing-app dialog naming this device and the companion app.
        FeatureConfig.setEnabled("network_sync", true);
        MessageProxyClient.getInstance().setNodes(Collections.singletonList(
                new NodeInfo("phone", "Phone", true, "")));
        run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.companion_android_no_exist,
                DeviceNames.get(activity), "Torsazo"), shadowOf(dialog).getMessage().toString());
        // Pressing OK is expected to end the flow as a failure, reported with success false and a
        // toast warning that data will be lost.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(success);
        assertEquals(activity.getString(R.string.lose_data_description), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the app's session error handling through ApiSession.reportError and checks what the user
 * sees: a login dialog over a resumed activity, a notification with id 3000 when no activity is
 * shown, or nothing at all. The saved session token is the shared state: setUp stores one, and
 * each test checks whether the reported error cleared it. Every report idles the main looper, so
 * any work the handler posts has run before the asserts.
 */
package app.session.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.app.health.core.data.net.ApiSession;
import com.app.health.core.data.net.error.ApiException;
import com.torsazo.wear.fitness.aw.R;
import com.torsazo.wear.info.WearInfo;

import common.core.service.helper.AccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Session errors as the health cloud layer reports them to the notifier the app registered. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WATCH, true);
        // A non-empty token, so a cleared token can be told apart from the starting one.
        WearInfo.getInstance(app).setSessionToken("token");
        // The first prompt may come ten minutes after the clock starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
    }

    private void report(Throwable error) {
        ApiSession.reportError(error);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void expiredSessionAsksForLoginOverShownActivity() {
        // setup() takes the activity to resumed, which this test relies on for the dialog to be
        // shown over it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        report(new ApiException(400100, "session expired"));

        // An expiry code of 400100 empties the token as well as prompting.
        assertEquals("", WearInfo.getInstance(app).getSessionToken());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.session_invalid_notify), shadowOf(dialog).getMessage().toString());
        // Dialog and notification exclude each other: with a shown activity there is no
        // notification.
        assertNull(shadowOf(notifications).getNotification(3000));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountHelper.ACTION_LOGIN, login.getAction());
        // Masked, so other flags on the intent do not fail the check; only FLAG_ACTIVITY_NEW_TASK
        // must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // A second expiry within ten minutes prompts no more.
        ShadowAlertDialog.reset();
        report(new ApiException(1, "again"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void expiredSessionWithoutShownActivityPostsNotification() {
        // With no activity built, code 1400101 must be reported by notification instead of dialog.
        report(new ApiException(1400101, "session expired"));

        Notification notification = shadowOf(notifications).getNotification(3000);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.session_invalid_notify),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void otherErrorsLeaveSessionAlone() {
        // 1400100, 500 and an exception that is not an ApiException must all keep the token and
        // post nothing.
        report(new ApiException(1400100, "not logged in"));
        report(new ApiException(500, "server error"));
        report(new IllegalStateException("no network"));

        assertEquals("token", WearInfo.getInstance(app).getSessionToken());
        assertNull(shadowOf(notifications).getNotification(3000));
    }
}

/*
 * Robolectric tests on a small square screen that drive three screens end to end. The first checks
 * that the help activity scrolls to the heading named by its intent's anchor extra. The second
 * checks that the quick launch forwards a launcher intent for the swim alias to the main activity,
 * which then selects the swimming page. The third checks that the drainage activity plays its
 * sound, animates and finishes. Each test builds its activity with Robolectric and idles the main
 * looper so posted work runs. It then checks view state, or the next started intent recorded by
 * the application shadow.
 */
package com.torsazo.fitness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.fitness.MainActivity;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.ui.work.AutoMotionHelpActivity;
import com.torsazo.wear.fitness.aw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import ticwear.design.view.doc.DocumentView;
import ticwear.design.widget.VerticalViewPager;

/** The help page, the swim quick launch and the drainage screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w227dp-h227dp")
public class HelpQuickLaunchDrainageTest {
    /**
     * The application context shared by every test; intents, the package manager and shared
     * preferences all come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The document's body: the third view of its content, after the logo and the title. */
    private static ViewGroup body(DocumentView doc) {
        // Child 0 of the document is its content container, and index 2 of that is taken as the
        // body. If the layout order changes, this cast fails or points at the wrong view.
        return (ViewGroup) ((ViewGroup) doc.getChildAt(0)).getChildAt(2);
    }

    /**
     * Scans only the body's direct children and compares the whole text exactly, so nested views
     * or partial matches are not found. A miss fails the test with an AssertionError naming the
     * text.
     */
    private static TextView findText(DocumentView doc, String text) {
        ViewGroup body = body(doc);
        for (int i = 0; i < body.getChildCount(); i++) {
            if (body.getChildAt(i) instanceof TextView
                    && text.equals(((TextView) body.getChildAt(i)).getText().toString())) {
                return (TextView) body.getChildAt(i);
            }
        }
        throw new AssertionError("No " + text);
    }

    @Test
    public void helpOpensAtTheAnchorOfItsIntent() {
        Intent intent = new Intent(app, AutoMotionHelpActivity.class).putExtra("extra_anchor", "pre_automotion");
        AutoMotionHelpActivity activity = Robolectric.buildActivity(AutoMotionHelpActivity.class, intent)
                .setup().get();
        // Idling lets the scroll posted after layout run before the scroll position is read.
        shadowOf(Looper.getMainLooper()).idle();

        DocumentView doc = (DocumentView) ((ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0);
        TextView heading = findText(doc, "Automatic workout detection");
        // Converts 40 dp to pixels and rounds: at density 1.0 this is 40 px, at 2.0 it is 80 px,
        // and the heading is expected to sit that far below the top.
        int offset = Math.round(40 * app.getResources().getDisplayMetrics().density);
        assertTrue(doc.getScrollY() > 0);
        // The heading's top is relative to the body, so the body's own top is added to get its
        // place in the document. For example, a heading at 300, a body at 120 and an offset of 40
        // give a scrollY of 380.
        assertEquals(heading.getTop() + body(doc).getTop() - offset, doc.getScrollY());
    }

    @Test
    public void swimAliasOpensTheChooserOnSwimming() {
        PackageManager pm = app.getPackageManager();
        // Swimming is offered only on a watch with its sensors, so accelerometer, gyroscope and
        // barometer are declared before anything launches.
        for (String feature : new String[]{PackageManager.FEATURE_SENSOR_ACCELEROMETER,
                PackageManager.FEATURE_SENSOR_GYROSCOPE, PackageManager.FEATURE_SENSOR_BAROMETER}) {
            shadowOf(pm).setSystemFeature(feature, true);
        }
        ComponentName alias = new ComponentName(app, "com.torsazo.fitness.AliasSwimActivity");
        // The alias is enabled and named as the launcher intent's component. The sport and screen
        // mode asserted below follow from that component, not from QuickLaunchActivity's own name.
        pm.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(alias);

        Activity quick = Robolectric.buildActivity(QuickLaunchActivity.class, launcher).setup().get();
        // The quick launch finishes right after forwarding, so its only visible effect is the
        // started intent.
        assertTrue(quick.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The forwarded intent carries the legacy int 6, while the main activity later stores
        // SportType.Swimming.code.
        assertEquals(6, main.getIntExtra("sport_type", -1));
        assertEquals(ScreenMode.LauncherSwim, main.getSerializableExtra("sport_from_type"));

        // The main activity binds to the session service, and marking settings initialised skips
        // the first-run profile pages so the chooser is shown.
        Workouts.bindSessionService(app);
        FitnessSettings.getInstance(app).setInited(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VerticalViewPager pager = activity.findViewById(R.id.vertical_viewpager);
        // Page 5 is the swimming page, and the chosen sport is also kept in the "start"
        // preferences.
        assertEquals(5, pager.getCurrentItem());
        assertEquals(SportType.Swimming.code,
                app.getSharedPreferences("start", 0).getInt("sport_type", -1));
    }

    @Test
    public void drainagePlaysItsSoundThenCloses() {
        // Robolectric's player needs to be told what the sound is: one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Going through the notification helper means the activity is built from exactly the
        // intent the app would start.
        NotificationHelper.openDrainageActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DrainageActivity activity = Robolectric.buildActivity(DrainageActivity.class, intent).setup().get();
        ImageView view = activity.findViewById(R.id.drainage_view);
        // An off-screen 100×100 bitmap gives the drawable something to draw onto.
        Canvas screen = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        // Frames are drawn as the screen draws them (the animations run while drawn). The loading
        // animation hands over to the completion one once the sound has ended, well before the
        // 8 s timeout.
        for (int frame = 0; frame < 60 && !activity.isFinishing(); frame++) {
            // Each pass draws one frame, then advances the looper clock 50 ms. At most 60 passes
            // cover 3 s, so finishing can only come from the one-second sound ending and the
            // completion animation, not from the 8 s timeout.
            view.getDrawable().draw(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails if the activity is still open after 3 s of simulated time.
        assertTrue(activity.isFinishing());
    }
}

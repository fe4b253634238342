/*
 * Starts the app the way Android does and reports the screen it ends on. The start intent comes
 * from system properties. The test registers the session service's binder for the launcher's
 * binds, launches the resolved activity and follows at most one activity it starts. It prints the
 * texts of the shown activity and its dialogs. After three more seconds it prints them again if
 * they changed. It saves a 454 px PNG to the build folder.
 */
package com.torsazo.fitness;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.service.SessionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app as Android starts it (App.onCreate, then the launcher activity of the
 * manifest, or the activity that takes -Dstart.action), then the screen's texts and a PNG of it.
 * Run: mvn -q test -Dtest=StartScreen -Drobolectric.graphicsMode=NATIVE [-Dstart.action=ACTION] [-Dstart.type=MIME] [-Dstart.extras=k=v,...]
 * [-Dstart.setup=done] (a fresh install shows the first-run profile pages; with setup done, the
 * main tabs). Digits-only extras go as int, others as String (a voice goal: target_value=5.0).
 * Native graphics draws the PNG; Robolectric has none for Linux on Arm, where the flag is left out
 * and the PNG stays blank.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String action = System.getProperty("start.action");
        // With no action given, the package's launch intent is used. Otherwise a bare action
        // intent is limited to this package.
        Intent intent = action == null || action.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(action).setPackage(context.getPackageName());
        String type = System.getProperty("start.type");
        if (type != null && !type.isEmpty()) {
            intent.setType(type);
        }
        String extras = System.getProperty("start.extras");
        if (extras != null && !extras.isEmpty()) {
            // Pairs are split on commas and then on the first "=" only. "target_value=5.0,x=3"
            // gives the String "5.0" and the int 3. Each pair must contain "=".
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
                // Only an optional minus and digits count as an int, so "5.0" stays a String.
                // Digits outside the int range make parseInt throw.
                if (kv[1].matches("-?\\d+")) {
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        if ("done".equals(System.getProperty("start.setup"))) {
            // An install whose first-run profile was saved before: the launcher shows the main tabs.
            FitnessSettings.getInstance(context).setInited(true);
        }
        // Android creates a service when it is bound; Robolectric does not, so the session
        // service that the launcher binds is created here and handed to its binds.
        Intent bind = new Intent(context, SessionService.class);
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.setupService(SessionService.class).onBind(bind));
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // The resolved class is set explicitly so buildActivity starts exactly the activity the
        // manifest chose.
        intent.setClassName(context, name);
        // asSubclass throws ClassCastException if the resolved name is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = activity;
        // Only the first activity started is followed, one hop deep; the activity it starts in
        // turn is not.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println(activity.getClass().getName() + " started " + next.getComponent().getClassName());
            if (next.getExtras() != null) {
                for (String key : next.getExtras().keySet()) {
                    System.out.println("  " + key + "=" + next.getExtras().get(key));
                }
            }
            // The followed activity is built with the started intent itself, so it sees the same
            // extras that were printed above.
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen of " + shown.getClass().getName() + ":");
        List<String> texts = screenTexts(shown);
        texts.forEach(System.out::println);
        // The first picture is taken before the clock moves, so it shows the screen as it first
        // appears.
        Bitmap bitmap = draw(shown);
        // A first screen may move on by itself: the first-run intro shows the profile list after 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<String> later = screenTexts(shown);
        // A redraw happens only if the texts changed, so a screen that stays the same keeps its
        // first picture.
        if (!later.equals(texts)) {
            System.out.println("3 s later:");
            later.forEach(System.out::println);
            bitmap = draw(shown);
        }
        // The path is relative to the working directory and lands in Maven's target folder.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /** The texts of the activity's window, then of the dialogs it shows over it. */
    private static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (shownOver(dialog, activity)) {
                texts.add("  [dialog]");
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static boolean shownOver(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        // Dialogs are usually built on a wrapper around the activity, so plain equality would miss
        // them. The walk stops at the activity because an Activity is itself a ContextWrapper and
        // would otherwise be unwrapped too.
        while (context instanceof ContextWrapper && context != activity) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The shown-dialog list can still hold dialogs that were dismissed, so only one that is
        // still showing counts.
        return dialog.isShowing() && context == activity;
    }

    /** The activity's window with its showing dialogs drawn over it, on a 454 px round watch. */
    private static Bitmap draw(Activity activity) {
        // A 454 by 454 ARGB bitmap matches the round watch screen.
        Bitmap bitmap = Bitmap.createBitmap(454, 454, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The window gets EXACTLY 454 px so it fills the screen, while a dialog gets AT_MOST and
        // keeps its own size.
        draw(activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (shownOver(dialog, activity)) {
                draw(dialog.getWindow().getDecorView(), View.MeasureSpec.AT_MOST, canvas);
            }
        }
        return bitmap;
    }

    /** Draws a window's root view centred on the screen. */
    private static void draw(View root, int mode, Canvas canvas) {
        root.measure(View.MeasureSpec.makeMeasureSpec(454, mode), View.MeasureSpec.makeMeasureSpec(454, mode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        canvas.save();
        // Centres the view: a dialog that measures 300 by 200 is shifted by (77, 127).
        canvas.translate((454 - root.getWidth()) / 2f, (454 - root.getHeight()) / 2f);
        root.draw(canvas);
        canvas.restore();
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; texts are collected depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

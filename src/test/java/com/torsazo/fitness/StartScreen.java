package com.torsazo.fitness;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app as Android starts it (App.onCreate, then the launcher activity of the
 * manifest, or the activity that takes -Dstart.action), then the screen's texts and a PNG of it.
 * Run: mvn -q test -Dtest=StartScreen [-Dstart.action=ACTION] [-Dstart.type=MIME] [-Dstart.extras=k=v,...]
 * [-Dstart.setup=done] (a fresh install shows the first-run profile pages; with setup done, the
 * main tabs). Digits-only extras go as int, others as String (a voice goal: target_value=5.0).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String action = System.getProperty("start.action");
        Intent intent = action == null || action.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(action).setPackage(context.getPackageName());
        String type = System.getProperty("start.type");
        if (type != null && !type.isEmpty()) {
            intent.setType(type);
        }
        String extras = System.getProperty("start.extras");
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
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
        intent.setClassName(context, name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = activity;
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println(activity.getClass().getName() + " started " + next.getComponent().getClassName());
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen of " + shown.getClass().getName() + ":");
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(454, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(454, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 454, 454);
        Bitmap bitmap = Bitmap.createBitmap(454, 454, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

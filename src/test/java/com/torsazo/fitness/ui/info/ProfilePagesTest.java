/*
 * Robolectric tests that launch the main activity as a fresh install, with settings not yet
 * initialised, so it shows the first-run profile host. A tap on the intro opens a list of pages
 * for sex, birth year, height and weight, in that order. pickAndNext sets the picker, fires its
 * change listener as a user's scroll would, then taps Next. After the last page the profile is
 * saved, settings are marked initialised and the main fragment replaces the host.
 */
package com.torsazo.fitness.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torsazo.fitness.MainActivity;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.service.SessionService;
import com.torsazo.fitness.ui.main.MainFragment;
import com.torsazo.wear.fitness.aw.R;
import com.torsazo.wear.info.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import shared.core.settings.units.UnitSystem;

/** The first-run profile pages as a fresh install shows them from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launchAndOpenTheList, which every other helper needs to have run first.
     */
    private MainActivity activity;

    @Before
    public void bindableSessionService() {
        // Android creates a service when it is bound; Robolectric hands the binds this one.
        Intent bind = new Intent(app, SessionService.class);
        // Registers the service for the exact bind intent; bind.getComponent() is the
        // SessionService component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.setupService(SessionService.class).onBind(bind));
    }

    private void launchAndOpenTheList() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Idling commits the fragment transactions before the host fragment is looked up.
        idle();
        // A tap on the intro opens the list at once.
        ((InfoHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getChildFragmentManager()
                .findFragmentById(R.id.container).requireView().performClick();
        idle();
    }

    private void idle() {
        // Advances the clock 500 ms rather than only running what is due, so delayed page
        // transitions also complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.label)).getText().toString();
    }

    /** Turns the picker to the entry as the user does, then taps Next. */
    private void pickAndNext(String entry) {
        NumberPicker picker = activity.findViewById(R.id.list_view);
        if (entry != null) {
            // The value set is the entry's position in the displayed strings, which matches the
            // picker's value only when its minimum is 0.
            int index = java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(entry);
            int old = picker.getValue();
            picker.setValue(index);
            // setValue does not notify the change listener, so the listener is read from
            // NumberPicker's private field and called with the old and new values.
            NumberPicker.OnValueChangeListener listener =
                    ReflectionHelpers.getField(picker, "mOnValueChangeListener");
            listener.onValueChange(picker, old, index);
        }
        // With a null entry, Next keeps whatever value the page preselected.
        activity.findViewById(R.id.next_button).performClick();
        idle();
    }

    @Test
    public void theChosenProfileIsSavedAndTheMainPageFollows() {
        launchAndOpenTheList();
        // A birth year 30 years before the current one, which the birth page must list.
        int birth = Calendar.getInstance().get(Calendar.YEAR) - 30;

        assertEquals(app.getString(R.string.sex_label), label());
        pickAndNext(app.getString(R.string.sex_female));
        assertEquals(app.getString(R.string.birth_label), label());
        pickAndNext(String.valueOf(birth));
        assertEquals(app.getString(R.string.height_label), label());
        pickAndNext("180");
        assertEquals(app.getString(R.string.weight_label), label());
        // Settings stay uninitialised until Next on the final page.
        assertFalse(FitnessSettings.getInstance(app).isInited());
        pickAndNext("60");

        assertTrue(FitnessSettings.getInstance(app).isInited());
        DeviceInfo profile = new DeviceInfo(app);
        // Female is saved as the string "0".
        assertEquals("0", profile.getSex());
        assertEquals(String.valueOf(birth), profile.getBirthYear());
        // Height and weight are stored as strings and parsed back, so a decimal form such as
        // "180.0" also passes.
        assertEquals(180f, Float.parseFloat(profile.getHeight()), 0.01f);
        assertEquals(60f, Float.parseFloat(profile.getWeight()), 0.01f);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof MainFragment);
    }

    @Test
    public void imperialPagesKeepTheWatchOwnersHeightAndWeight() {
        // Imperial units are set before launch, so the height and weight pages show the owner's
        // stored values in imperial form.
        UnitSystem.setImperial(app, true);
        DeviceInfo owner = new DeviceInfo(app);
        owner.setHeight("175");
        owner.setWeight("70");
        launchAndOpenTheList();

        // Four Nexts with no pick pass through the sex, birth, height and weight pages, keeping
        // each preselected value.
        for (int field = 0; field < 4; field++) {
            pickAndNext(null);
        }

        assertEquals(175f, Float.parseFloat(owner.getHeight()), 0.01f);
        // Weight allows 0.5 of drift, room for an imperial round trip such as 70 kg to 154 lb and
        // back to about 69.85 kg. Height must come back within 0.01.
        assertEquals(70f, Float.parseFloat(owner.getWeight()), 0.5f);
    }
}

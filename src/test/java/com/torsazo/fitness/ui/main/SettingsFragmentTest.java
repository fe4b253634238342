/*
 * Robolectric tests of the launcher's settings tab. openSettings launches the main activity, moves
 * the horizontal pager to tab 2 and searches the child fragments of each top-level fragment for
 * the SettingsFragment. Tests click preferences by key, then idle the looper so handlers, dialogs
 * and preference rebuilds finish. They then check the "pref" shared preferences, FitnessSettings,
 * AutoDetectionManager and which keys are present. Sensors and audio outputs are arranged before
 * the tab opens, because the tab shows or drops entries by what the watch has.
 */
package com.torsazo.fitness.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;
import androidx.viewpager.widget.ViewPager;

import com.torsazo.fitness.MainActivity;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.ui.Workouts;
import com.torsazo.fitness.ui.work.AutoMotionHelpActivity;
import com.torsazo.wear.fitness.aw.R;

import common.core.service.detection.AutoDetectionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

/** The settings tab of the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Binds the session service the main activity connects to, and marks settings initialised
        // so tabs are shown instead of the profile pages.
        Workouts.bindSessionService(app);
        FitnessSettings.getInstance(app).setInited(true);
    }

    private SettingsFragment openSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.horiz_viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment is nested as a child of a top-level fragment, hence the two-level
        // search.
        for (Fragment main : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : main.getChildFragmentManager().getFragments()) {
                if (tab instanceof SettingsFragment) {
                    return (SettingsFragment) tab;
                }
            }
        }
        throw new AssertionError("No settings tab");
    }

    private void click(SettingsFragment settings, String key) {
        // findPreference returns null for a key the tab has dropped, so clicking such a key throws
        // a NullPointerException.
        settings.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceOnWithWiredHeadphonesPluggedInAsksNothing() {
        // The audio output feature is absent but wired headphones are connected, so the voice
        // switch must accept the headphones as its output.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, false);
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setOutputDevices(List.of(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()));
        SettingsFragment settings = openSettings();
        // The latest dialog before the click is kept, so the test can tell later whether any new
        // dialog appeared.
        Dialog shown = ShadowDialog.getLatestDialog();

        click(settings, "tts_state_on_off");

        // Voice is on and no "no voice output" dialog comes up.
        assertTrue(((TwoStatePreference) settings.findPreference("tts_state_on_off")).isChecked());
        // assertSame compares identity, so any newly shown dialog fails even if it looks alike; if
        // no dialog was ever shown, both are null.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void switchesAreStoredAndShowTheirItemsAndVersionTapsTurnOnDeveloperMode() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer makes the auto detection switch appear; without one, the last test
        // shows it gone.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SharedPreferences prefs = app.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SettingsFragment settings = openSettings();

        // The frequency entry is hidden while voice is off and appears once the switch is turned
        // on.
        assertNull(settings.findPreference("tts_frequency"));
        click(settings, "tts_state_on_off");
        assertTrue(prefs.getBoolean("tts_state_on_off", false));
        assertNotNull(settings.findPreference("tts_frequency"));
        // Its list opens and keeps the choice; the minutes entry reads "10 minutes".
        ListPreference frequency = settings.findPreference("tts_frequency");
        assertEquals("10 minutes", frequency.getEntries()[0].toString());
        click(settings, "tts_frequency");
        // The list dialog is found by the tag androidx preference uses for its dialogs, on the
        // fragment's parent manager.
        DialogFragment list = (DialogFragment) settings.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ((AlertDialog) list.getDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("distance", prefs.getString("tts_frequency", null));

        assertNotNull(settings.findPreference("settings_start_reminder"));
        click(settings, "settings_auto_detection");
        // The default of true means a missing key also fails, so the click must have written false
        // over detection's on state.
        assertFalse(prefs.getBoolean("settings_auto_detection", true));
        assertFalse(FitnessSettings.getInstance(app).isAutoDetection());
        assertFalse(AutoDetectionManager.getInstance(app).isEnabled());
        // Both the start reminder and the detection items depend on detection being on, and leave
        // with it.
        assertNull(settings.findPreference("settings_start_reminder"));
        assertNull(settings.findPreference("settings_auto_detection_items"));
        click(settings, "settings_auto_detection");
        assertTrue(AutoDetectionManager.getInstance(app).isEnabled());
        assertNotNull(settings.findPreference("settings_auto_detection_items"));

        assertNull(settings.findPreference("settings_developer"));
        // Five taps on the version entry turn on developer mode, which adds the developer entry.
        for (int i = 0; i < 5; i++) {
            click(settings, "settings_version");
        }
        assertTrue(FitnessSettings.getInstance(app).isDevMode());
        assertNotNull(settings.findPreference("settings_developer"));
    }

    @Test
    public void withoutTheirSensorsEntriesGoAndTheDetectionHelpStaysInTheHelpGroup() {
        SettingsFragment settings = openSettings();

        // No step detector: no auto pause entry, while the workout screen can still turn it off.
        assertNull(settings.findPreference("auto_pause_enable"));
        FitnessSettings.getInstance(app).setAutoPauseEnable(false);

        // No accelerometer is registered here, so the detection switch is gone while its help
        // entry remains.
        assertNull(settings.findPreference("settings_auto_detection"));
        PreferenceGroup help = settings.findPreference("settings_help");
        // The help entry is looked up through the group itself, which proves it sits under
        // settings_help.
        assertNotNull(help.findPreference("settings_help_activity_recognition"));
        click(settings, "settings_help_activity_recognition");
        // The click starts AutoMotionHelpActivity, and the application shadow records that start.
        assertEquals(AutoMotionHelpActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

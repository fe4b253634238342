/*
 * Builds and runs the fitness settings screen from the settings XML resource, with values kept in
 * the "pref" shared-preferences file. onCreate inflates the entries and syncs the auto-detection
 * switch from AutoDetectionManager. It then registers this fragment as a preference listener and
 * removes or shows groups of entries (account, auto pause, voice prompts, developer, auto
 * detection) based on login state, feature support and stored settings. Later changes arrive in
 * onSharedPreferenceChanged, which toggles the dependent entries and reports each changed key as
 * an on/off config event, while onPreferenceTreeClick routes taps to login, goal, help,
 * voice-output and version handling. Tracker calls pair onCreate with onDestroy and onResume with
 * onPause under one page name, and open dialogs are closed when the view is destroyed.
 */
package com.torsazo.fitness.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.Toast;

import app.track.TrackEvent;

import common.core.util.app.click.ClickHandler;
import common.core.util.app.tools.AppInfo;
import lib.common.base.util.log.Log2;
import common.core.ui.base.mvp.PreferenceCallbacks;
import common.core.ui.base.preference.PreferenceBaseFragment;
import lib.wear.device.permission.PermissionRequest;
import common.core.service.detection.AutoDetectionManager;
import common.core.service.helper.AccountHelper;
import common.core.util.units.UnitConverter;

import com.torsazo.fitness.feature.SportCheck;
import com.torsazo.fitness.notification.AudioHelper;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.util.FeatureSupport;
import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.wear.fitness.aw.R;

import design.app.alert.DialogHelper;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

public class SettingsFragment extends PreferenceBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        PreferenceCallbacks {

    /**
     * Keys of the per-sport switches inside the auto-detection items sub-screen.
     * initAutoDetectionPrefs passes each one through refreshSwitchPref so that types this device
     * does not support are dropped, and onSharedPreferenceChanged lists the same four keys.
     */
    private static final String[] autoDetectionTypeKeys = new String[] {
            "settings_auto_detection_type_walking",
            "settings_auto_detection_type_running",
            "settings_auto_detection_type_cycling",
            "settings_auto_detection_type_swimming",
    };

    /**
     * Entries are looked up once and kept in fields because removePreferences detaches them from
     * the screen. Holding the reference lets addPreferences put the same object back when the
     * related switch turns on again.
     */
    private Preference startReminderPref;
    private Preference endNotificationPref;
    private Preference autoDetectionItemsPref;
    private Preference aboutActivityRecognitionPref;
    private Preference doubleWristPref;
    /**
     * Its labels and stored values are filled in code in onCreate, not taken from the XML.
     */
    private ListPreference ttsFrequencyPref;
    private Preference developerPref;

    /**
     * Holds the last dialog created by showHelpDialog so dismissDialogs can close it when the view
     * goes away. Each call replaces the reference.
     */
    private Dialog helpDialog;

    /**
     * Receives taps on the version entry, forwarded from onPreferenceTreeClick, and is given a
     * reference to this fragment.
     */
    private final ClickHandler versionClickListener = new SettingClickListener(this, 5);

    /**
     * All four tracker calls use this one name, so the started, resumed, paused and ended events
     * refer to the same page.
     */
    private String getPageName() {
        return "fitness_settings";
    }

    /**
     * Appends " [info]" to the about text and lays an ImageSpan over it, from the first '[' in the
     * combined text to the end, so the marker is drawn as the info icon. If the drawable cannot be
     * loaded, the summary is left unchanged.
     */
    private void updateAboutSummary() {
        Drawable infoIcon = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ic_info_12dp,
                requireContext().getTheme());
        if (infoIcon == null) {
            return;
        }

        // An ImageSpan draws the drawable within its bounds, and a new drawable's bounds are
        // empty, so without this call the icon would take up no space.
        infoIcon.setBounds(0, 0, infoIcon.getIntrinsicWidth(), infoIcon.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(infoIcon, DynamicDrawableSpan.ALIGN_BASELINE);
        String infoString = getString(R.string.settings_auto_detection_about) + " [info]";
        SpannableString spannableString = new SpannableString(infoString);
        int start = infoString.indexOf('[');
        int end = infoString.length();
        if (start == -1) {
            return;
        }
        // the "[info]" marker is drawn as the info icon
        spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        aboutActivityRecognitionPref.setSummary(spannableString);
    }

    /**
     * Logged-out users are sent to the login flow; logged-in users go to the account page.
     */
    private void handleAccountClick() {
        if (!AccountHelper.isLoggedIn(getContext())) {
            AccountHelper.startLogin(getContext(), true);
        } else {
            AccountHelper.openAccountPage(requireContext());
        }
    }

    /**
     * Shows the voice-prompt help text in a plain message dialog when the "settings_help_tts"
     * entry is tapped, and keeps the dialog in helpDialog.
     */
    private void showHelpDialog() {
        DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(getContext());
        builder.setMessage(R.string.settings_help_res);
        helpDialog = builder.create();
        helpDialog.show();
    }

    /**
     * Walks nested PreferenceScreens depth first and closes each sub-screen's dialogs after those
     * of its own children. Only children that are PreferenceScreens are descended into, and a null
     * screen returns at once.
     */
    private void dismissSubScreenDialogs(PreferenceScreen prefScreen) {
        if (prefScreen == null) {
            return;
        }

        for (int i = 0, len = prefScreen.getPreferenceCount(); i < len; i++) {
            Preference pref = prefScreen.getPreference(i);
            if (pref instanceof PreferenceScreen) {
                PreferenceScreen subScreen = (PreferenceScreen) pref;
                dismissSubScreenDialogs(subScreen);

                Dialog dialog = getScreenDialog(subScreen);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Both branches remove the double-wrist entry, so after this call only the frequency list can
     * be on screen. For example, turning "tts_state_on_off" on shows the frequency list, and
     * turning it off hides both.
     */
    private void setTtsPrefsVisible(boolean visible) {
        if (visible) {
            addPreferences(ttsFrequencyPref);
            removePreferences(doubleWristPref);
        } else {
            removePreferences(ttsFrequencyPref, doubleWristPref);
        }
    }

    /**
     * The three entries that depend on the auto-detection switch are always shown or hidden
     * together.
     */
    private void setAutoDetectionPrefsVisible(boolean visible) {
        if (visible) {
            addPreferences(startReminderPref, endNotificationPref, autoDetectionItemsPref);
        } else {
            removePreferences(startReminderPref, endNotificationPref, autoDetectionItemsPref);
        }
    }

    /**
     * True only when both AudioHelper checks fail. onPreferenceTreeClick uses it to warn that
     * turning voice prompts on will produce no sound.
     */
    private boolean shouldShowNoVoiceDialog() {
        return !AudioHelper.hasAudioOutput(requireContext()) && !AudioHelper.isAudioRouted(requireContext());
    }

    /**
     * Requests write access to external storage with a rationale and a settings explanation. It is
     * called only when raw data collection is switched on.
     */
    private void requestStoragePermission() {
        PermissionRequest request = PermissionRequest.from(requireActivity());
        request.setRationale(R.string.storage_permission_rationale_notify);
        request.setSettingsExplain(R.string.storage_permission_settings_explain);
        request.request(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, null);
    }

    /**
     * Package-visible entry point for developer mode: shows a toast, stores the flag in
     * FitnessSettings, then checks the dev-mode switch. When the switch persists its new value,
     * the listener registered in onCreate sees "settings_dev_mode" turn true and adds the
     * developer entry.
     */
    final void enableDeveloperMode() {
        Toast.makeText(getContext(), R.string.settings_developer_entered, Toast.LENGTH_LONG).show();
        FitnessSettings.getInstance(getContext()).setDevMode(true);

        SwitchPreference devModePref = (SwitchPreference) findPreference("settings_dev_mode");
        devModePref.setChecked(true);
    }

    private FitnessSettings getSportSettings() {
        return FitnessSettings.getInstance(getContext());
    }

    /**
     * When auto detection is unavailable, the switch and its dependent entries are removed from
     * the top-level screen, and the activity-recognition help entry is added to the
     * "settings_help" group. Otherwise the per-sport switches are filtered and the dependent
     * entries follow the switch state.
     */
    private void initAutoDetectionPrefs() {
        startReminderPref = findPreference("settings_start_reminder");
        endNotificationPref = findPreference("settings_end_notification");
        autoDetectionItemsPref = findPreference("settings_auto_detection_items");
        final Preference helpAutoMotionPref = findPreference("settings_help_activity_recognition");
        aboutActivityRecognitionPref = findPreference("settings_about_activity_recognition");

        final TwoStatePreference autoDetectionPref =
                (SwitchPreference) findPreference("settings_auto_detection");
        final boolean autoDetectionAvailable =
                SportCheck.isAutoDetectionAvailable(requireContext());
        if (!autoDetectionAvailable) {
            removePreferences(
                    autoDetectionPref,
                    startReminderPref,
                    endNotificationPref,
                    autoDetectionItemsPref,
                    aboutActivityRecognitionPref);
            addPreferencesToGroup(
                    "settings_help",
                    helpAutoMotionPref);
        } else {
            // refreshSwitchPref needs a PreferenceScreen parent. If the items entry is any other
            // type, the per-sport filtering is skipped.
            if (autoDetectionItemsPref instanceof PreferenceScreen) {
                for (String key : autoDetectionTypeKeys) {
                    refreshSwitchPref((PreferenceScreen) autoDetectionItemsPref, key);
                }
            }

            // The switch was already synced to AutoDetectionManager in onCreate, so visibility matches
            // the stored detection state.
            setAutoDetectionPrefsVisible(autoDetectionPref.isChecked());
            updateAboutSummary();
        }
    }

    /**
     * The developer entry is present only when dev mode is already stored. Later toggles are
     * handled in onSharedPreferenceChanged under "settings_dev_mode".
     */
    private void initDeveloperPref() {
        developerPref = findPreference("settings_developer");
        if (FitnessSettings.getInstance(requireContext()).isDevMode()) {
            addPreferences(developerPref);
        } else {
            removePreferences(developerPref);
        }
    }

    /**
     * The summary uses the plural resource with the stored day count as both the quantity and the
     * format argument. In English, a goal of 1 picks the singular form and a goal of 3 picks the
     * plural form, with "3" filled in.
     */
    private void updateWeeklyGoalSummary() {
        int days = getSportSettings().getWeeklyMotionGoal();
        Preference goalPref = findPreference("weekly_motion_goal");
        goalPref.setSummary(getResources().getQuantityString(R.plurals.pref_weekly_motion_days, days, days));
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log2.info("fit.ui.settings", "onCreate");

        // Paired with end in onDestroy(), resume in onResume() and pause in onPause(), all using the same page name.
        SportLogTracker.getInstance().getTracker().pageStarted(getPageName());
        // The file name must be set before addPreferencesFromResource so that the inflated entries
        // read and write "pref" and not the default file.
        getPreferenceManager().setSharedPreferencesName("pref");
        addPreferencesFromResource(R.xml.settings);

        bindDataPrivacy("data_step",
                "auto_pause_enable");

        final SwitchPreference autoDetectionPref =
                (SwitchPreference) findPreference("settings_auto_detection");
        // This runs before the listener is registered. If setChecked stores a changed value here,
        // onSharedPreferenceChanged does not run, so the state is not pushed back to
        // AutoDetectionManager.
        autoDetectionPref.setChecked(AutoDetectionManager.getInstance(getActivity()).isEnabled());

        // Unregistered in onDestroy(). Preference changes made while unregistered do not update this
        // screen.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        Preference versionPref = findPreference("settings_version");
        if (versionPref != null) {
            versionPref.setSummary(AppInfo.getVersionText(requireContext()));
        }

        if (!AccountHelper.isLoggedIn(getContext())) {
            removePreferences(findPreference("account"));
        }

        if (!FeatureSupport.isSupported()) {
            removePreferences(findPreference("auto_pause_enable"));
        }

        doubleWristPref = findPreference("double_wrist_enable");
        ttsFrequencyPref = (ListPreference) findPreference("tts_frequency");
        // The two labels are "10" followed by the minutes string and "1" followed by a distance
        // unit name chosen from the metric setting. They pair by position with the entry values
        // set next, so picking the first label stores "tieme".
        final boolean metricSystem = UnitConverter.isMetric(requireContext());
        final String[] ttsFreq = {
                "10" + getString(R.string.mins),
                "1" + UnitFormatter.getUnitName(getResources(), !metricSystem, SportDataType.Distance),
        };
        ttsFrequencyPref.setEntries(ttsFreq);
        ttsFrequencyPref.setEntryValues(new CharSequence[] {
                "tieme",
                "distance"});
        ttsFrequencyPref.setDefaultValue("tieme");
        // Voice-prompt entries start out matching the stored on/off flag; later flips come through
        // "tts_state_on_off" in the listener.
        setTtsPrefsVisible(getSportSettings().isTtsEnabled());

        initDeveloperPref();
        updateWeeklyGoalSummary();
        // This call stays last because it reads the auto-detection switch that was synced from
        // AutoDetectionManager earlier in this method.
        initAutoDetectionPrefs();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Ends page tracking and removes the listener added in onCreate, so preference changes
        // after destruction no longer reach this fragment.
        SportLogTracker.getInstance().getTracker().pageEnded(getPageName());
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override public void onResume() {
        super.onResume();
        SportLogTracker.getInstance().getTracker().pageResumed(getPageName());
    }

    @Override public void onPause() {
        super.onPause();
        SportLogTracker.getInstance().getTracker().pagePaused(getPageName());
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Closes the help dialog and any sub-screen dialogs together with the view, so no dialog
        // stays attached to a window that is going away.
        dismissDialogs();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Starts at false, and only the branches that read a boolean change it.
        // "weekly_motion_goal" and unknown keys are therefore reported as "off"; for example,
        // changing the weekly goal tracks that key with "off".
        boolean value = false;
        switch (key) {
            case "tts_state_on_off":
                value = preferences.getBoolean(key, false);
                setTtsPrefsVisible(value);
                break;
            case "auto_pause_enable":
                value = preferences.getBoolean(key, false);
                // Gone without auto pause support; the workout screen can still turn it off.
                if (findPreference(key) != null) {
                    ((SwitchPreference) findPreference(key)).setChecked(value);
                }
                break;
            // The per-sport switches need no screen update here; they are read only so their value
            // goes into the log and the config event.
            case "settings_auto_detection_type_walking":
            case "settings_auto_detection_type_running":
            case "settings_auto_detection_type_cycling":
            case "settings_auto_detection_type_swimming":
                value = preferences.getBoolean(key, false);
                break;
            case "settings_auto_detection":
                value = preferences.getBoolean(key, false);
                setAutoDetectionPrefsVisible(value);
                // Also writes the new state into AutoDetectionManager, the counterpart of the read
                // in onCreate, so the manager and the switch stay in step.
                AutoDetectionManager.getInstance(getActivity()).setEnabled(value);
                break;
            case "settings_dev_mode":
                value = preferences.getBoolean(key, false);
                if (value) {
                    addPreferences(developerPref);
                } else {
                    removePreferences(developerPref);
                }
                break;
            case "settings_dev_raw_data":
                // A toast confirms either direction, but storage permission is requested only when
                // collection is turned on.
                value = preferences.getBoolean(key, false);
                Toast.makeText(getContext(),
                        value ? R.string.enable_collection : R.string.disable_collection,
                        Toast.LENGTH_SHORT).show();
                if (value) {
                    requestStoragePermission();
                }
                break;
            case "weekly_motion_goal":
                updateWeeklyGoalSummary();
                break;
            default:
                break;
        }

        Log2.info("fit.ui.settings", "key:%s:", key, value);

        // Every key that reaches this listener is reported, including keys that no case handles.
        SportLogTracker tracker = SportLogTracker.getInstance();
        TrackEvent.ConfigEventBuilder configBuilder =
                tracker.getConfig().configBuilder();
        configBuilder.setKey(key);
        configBuilder.setValue(value ? "on" : "off");
        configBuilder.track();
    }

    /**
     * Detaches the switch, then re-adds it only if SportCheck supports that key on this device,
     * setting its default value from SportCheck first. A key not found under the given screen is
     * left alone.
     */
    private void refreshSwitchPref(PreferenceScreen prefScreen, String key) {
        Preference pref = (SwitchPreference) prefScreen.findPreference(key);
        if (pref != null) {
            prefScreen.removePreference(pref);

            final boolean support = SportCheck.isSupported(requireContext(), key);
            final boolean defValue = SportCheck.defaultValue(key);
            // only types supported on this device are shown again
            if (support) {
                // The default is set before addPreference because attaching an entry is when one
                // with no stored value takes its default.
                pref.setDefaultValue(defValue);
                prefScreen.addPreference(pref);
            }
        }
    }

    /**
     * Removes entries from the top-level screen only, and skips nulls, so entries that were never
     * found or were already removed are ignored.
     */
    private void removePreferences(Preference... prefs) {
        if (prefs == null) {
            return;
        }

        for (Preference pref : prefs) {
            if (pref != null) {
                getPreferenceScreen().removePreference(pref);
            }
        }
    }

    /**
     * After the key-specific handling, the call always falls through to super so that default
     * click handling still runs.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        switch (key) {
            case "account":
                handleAccountClick();
                break;
            case "weekly_motion_goal":
                Intent intent = new Intent(requireContext(), WeeklyGoalSettingsActivity.class);
                startActivity(intent);
                break;
            case "settings_help_activity_recognition":
            case "settings_about_activity_recognition":
                NotificationHelper.openAutoMotionHelp(requireContext());
                break;
            case "settings_help_tts":
                showHelpDialog();
                break;
            case "tts_state_on_off":
                // Click handling runs after the switch has toggled, so isChecked shows the new
                // state. The warning appears only when voice prompts are being turned on and no
                // audio output exists. The switch stays on either way, and the positive button
                // opens Bluetooth settings.
                if (((SwitchPreference) preference).isChecked() && shouldShowNoVoiceDialog()) {
                    DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(getActivity());
                    builder.setMessage(R.string.settings_tts_no_voice_output);
                    builder.setNegativeButton(R.string.not_connect, null);
                    builder.setPositiveButton(R.string.connect, (dialog, which) -> {
                        NotificationHelper.openBluetoothSettings(requireContext());
                    });
                    builder.show();
                }
                break;
            case "settings_version":
                // Taps on the version entry are forwarded to the click handler with a null view.
                versionClickListener.onClick(null);
                break;
            default:
                break;
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Adds entries to the top-level screen, not to the group they may have come from, and skips
     * nulls.
     */
    private void addPreferences(Preference... prefs) {
        if (prefs == null) {
            return;
        }

        for (Preference pref : prefs) {
            if (pref != null) {
                getPreferenceScreen().addPreference(pref);
            }
        }
    }

    /**
     * The group is looked up by key and cast to PreferenceScreen. If the group is missing, an
     * error is logged and nothing is added.
     */
    private void addPreferencesToGroup(String groupKey, Preference... prefs) {
        if (prefs == null) {
            return;
        }

        PreferenceGroup group = (PreferenceScreen) findPreference(groupKey);
        if (group == null) {
            Log2.error("fit.ui.settings", "parent screen is null");
            return;
        }

        for (Preference pref : prefs) {
            if (pref != null) {
                group.addPreference(pref);
            }
        }
    }

    /**
     * Closes nested screen dialogs first, then the help dialog if it is still showing.
     */
    private void dismissDialogs() {
        dismissSubScreenDialogs(getPreferenceScreen());

        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
    }
}

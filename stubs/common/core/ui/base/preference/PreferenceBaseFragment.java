// Stand-in for the maker's preference screen base (not served): an androidx
// PreferenceFragmentCompat whose subclass adds its preferences in onCreate. Nested preference
// screens open in a dialog listing their preferences, as on the maker's design library.
package common.core.ui.base.preference;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.wear.info.WearInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class PreferenceBaseFragment extends PreferenceFragmentCompat {
    private final Map<PreferenceScreen, Dialog> screenDialogs = new HashMap<>();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    /**
     * Enables the preference only while the user's privacy settings allow the data type it needs.
     */
    public void bindDataPrivacy(String dataType, String key) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setEnabled(
                    WearInfo.getInstance(requireContext()).isEnabled(dataType));
        }
    }

    @Override
    public void onNavigateToScreen(PreferenceScreen screen) {
        Context context = getPreferenceManager().getContext();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new PreferenceGroupAdapter(screen));
        Dialog dialog = new Dialog(context);
        dialog.setContentView(list);
        dialog.setOnDismissListener(d -> screenDialogs.remove(screen));
        screenDialogs.put(screen, dialog);
        dialog.show();
    }

    /** The dialog of a nested screen while it is open, else null. */
    public Dialog getScreenDialog(PreferenceScreen screen) {
        return screenDialogs.get(screen);
    }
}

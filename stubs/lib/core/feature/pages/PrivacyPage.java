// Stand-in for the maker's feature pages (not served): on first run asks which data types the
// app may use (a checked list, each with its impact text) and stores the answers as the
// privacy switches of WearInfo. Once answered it skips.
package lib.core.feature.pages;

import android.app.Activity;
import android.app.AlertDialog;

import com.torsazo.wear.info.WearInfo;

import lib.core.feature.splash.page.FeaturePage;

public class PrivacyPage extends FeaturePage {
    private String[] dataTypes = new String[0];
    private String[] impactDescriptions = new String[0];

    public PrivacyPage(Activity activity) {
        super(activity);
    }

    public void setDataTypes(String[] dataTypes) {
        this.dataTypes = dataTypes;
    }

    public void setImpactDescriptions(String[] impactDescriptions) {
        this.impactDescriptions = impactDescriptions;
    }

    @Override
    protected void onShow() {
        if (dataTypes.length == 0 || prefs().getBoolean("privacy_answered", false)) {
            done(null, Result.Skipped);
            return;
        }
        WearInfo info = WearInfo.getInstance(activity);
        String[] items = new String[dataTypes.length];
        boolean[] checked = new boolean[dataTypes.length];
        for (int i = 0; i < dataTypes.length; i++) {
            items[i] = i < impactDescriptions.length ? impactDescriptions[i] : dataTypes[i];
            checked[i] = info.isEnabled(dataTypes[i]);
        }
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    boolean all = true;
                    for (int i = 0; i < dataTypes.length; i++) {
                        info.setEnabled(dataTypes[i], checked[i]);
                        all &= checked[i];
                    }
                    prefs().edit().putBoolean("privacy_answered", true).apply();
                    done(null, all ? Result.Accepted : Result.Declined);
                })
                .show();
    }
}

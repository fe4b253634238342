// Stand-in for the maker's feature pages (not served): asks for the runtime permissions set on
// it through PermissionRequest, with the rationale and settings texts (a format resource and its
// two arguments). Nothing to ask skips.
package lib.core.feature.pages;

import android.app.Activity;

import lib.core.feature.splash.page.FeaturePage;
import lib.wear.device.permission.PermissionRequest;

public class PermissionPage extends FeaturePage {
    private String[] permissions = new String[0];
    private int rationaleRes;
    private int settingsRes;
    private CharSequence names;
    private CharSequence descriptions;

    public PermissionPage(Activity activity) {
        super(activity);
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setRationale(int formatRes, CharSequence names, CharSequence descriptions) {
        this.rationaleRes = formatRes;
        this.names = names;
        this.descriptions = descriptions;
    }

    public void setSettingExplanation(int formatRes, CharSequence names, CharSequence descriptions) {
        this.settingsRes = formatRes;
    }

    @Override
    protected void onShow() {
        if (permissions.length == 0) {
            done(null, Result.Skipped);
            return;
        }
        PermissionRequest request = PermissionRequest.from(activity);
        if (rationaleRes != 0) {
            request.setRationale(rationaleRes, names, descriptions);
        }
        if (settingsRes != 0) {
            request.setSettingsExplain(settingsRes, names, descriptions);
        }
        request.request(permissions, results ->
                done(null, results.isAllGranted() ? Result.Accepted : Result.Declined));
    }
}

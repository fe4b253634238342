// Stand-in for the maker's flow library (not served): starts the watch's own cloud sync
// service when enabled and installed; skipped otherwise.
package base.common.flow.companion;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import base.common.flow.step.core.Step;

import com.torsazo.wear.info.WearCloud;

public class CloudSyncStep extends Step {
    private final Activity activity;
    private boolean enabled;

    public CloudSyncStep(Activity activity) {
        this.activity = activity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void execute() {
        if (!enabled || !WearCloud.isSupported(activity)) {
            finish(Result.Skipped);
            return;
        }
        Intent intent = new Intent(WearCloud.ACTION_CLOUD_SYNC).setPackage(
                activity.getPackageManager().queryIntentServices(
                        new Intent(WearCloud.ACTION_CLOUD_SYNC), 0).get(0).serviceInfo.packageName);
        ComponentName started = activity.startService(intent);
        finish(started != null ? Result.Success : Result.Failed);
    }
}

// Stand-in for the maker's flow library (not served): tells the user to install or sign in to
// the phone app. Skipped with no phone connected; with one, the phone app's state cannot be asked
// here, so the not-installed message is shown (as a dialog or a toast) and the step fails.
package base.common.flow.companion;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import base.common.flow.step.core.Step;

import com.torsazo.wear.info.WearNodes;

public class CompanionMessageStep extends Step {
    private final Activity activity;
    private String androidNotInstalledMessage;
    private String iosNotInstalledMessage;
    private String androidNotLoggedInMessage;
    private String iosNotLoggedInMessage;
    private boolean showDialog;
    private boolean cancelable = true;

    public CompanionMessageStep(Activity activity) {
        this.activity = activity;
    }

    public void setAndroidNotInstalledMessage(String message) {
        androidNotInstalledMessage = message;
    }

    public void setIosNotInstalledMessage(String message) {
        iosNotInstalledMessage = message;
    }

    public void setAndroidNotLoggedInMessage(String message) {
        androidNotLoggedInMessage = message;
    }

    public void setIosNotLoggedInMessage(String message) {
        iosNotLoggedInMessage = message;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    protected void execute() {
        if (!WearNodes.get(activity).isConnected()) {
            finish(Result.Skipped);
            return;
        }
        String message = androidNotInstalledMessage;
        if (showDialog) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(dialog -> finish(Result.Failed))
                    .show();
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            finish(Result.Failed);
        }
    }
}

/*
 * Prompts the user to open the companion app on the phone when a wearable node is connected but
 * does not advertise the health cloud sync capability. execute runs three checks in order:
 * connection, capability, then the stored opt-out flag. It finishes Skipped on the first check
 * that stops it. Otherwise it shows a dialog whose buttons launch the companion intent or save the
 * opt-out flag. The step finishes Success from the dialog's dismiss listener, not from either
 * button handler.
 */
package com.torsazo.health.common.ui.steps;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.res.StringRes;
import design.app.alert.DialogHelper.AlertDialogBuilder;
import app.res.ids.ResourceIds;

import base.platform.app.launch.result.ActivityLauncher;
import c.c.b.a.support.PreferenceHelper;
import base.common.flow.step.core.Step;
import base.common.flow.companion.CompanionHelper;

import com.torsazo.wear.info.Capabilities;
import com.torsazo.wear.info.WearNodes;

public class CompanionVersionPageStep extends Step {
    /**
     * Boolean key in the "version_check" preferences; once the neutral button writes true, every
     * later execute finishes Skipped before building a dialog.
     */
    private static final String PREF_DONT_REMIND = "dont_remind";
    final Context context;

    public CompanionVersionPageStep(Context context) {
        this.context = context;
    }

    @Override
    protected void execute() {
        if (!isCompanionConnected() || hasCloudSyncCapability()) {
            finish(Result.Skipped);
            return;
        }
        if (PreferenceHelper.open(this.context, "version_check").get(PREF_DONT_REMIND, false)) {
            finish(Result.Skipped);
            return;
        }
        String name = CompanionHelper.getName(this.context);
        String message = this.context.getString(ResourceIds.upgrade_notify_companion, name);
        AlertDialogBuilder builder = new AlertDialogBuilder(this.context);
        builder.setMessage(message);
        builder.setPositiveButton(ResourceIds.open_on_phone_button, (dialog, which) -> {
                    Intent intent = CompanionHelper.getIntent(this.context);
                    // new Handler() binds to the looper of the thread running this click handler,
                    // which is where the receiver is handed its Handler.
                    ActivityLauncher.launch(this.context, intent, new OpenOnPhoneResultReceiver(this, new Handler()));
        });
        // Only stores the flag; finishing the step is left to the dismiss listener below.
        builder.setNeutralButton(StringRes.alert_dialog_dont_show_me_again, (dialog, which) -> PreferenceHelper.open(this.context, "version_check").put(PREF_DONT_REMIND, true));
        builder.setOnDismissListener(dialog -> finish(Result.Success));
        builder.show();
    }

    @Override
    public String getName() {
        return "CompanionVersion";
    }

    private boolean isCompanionConnected() {
        WearNodes wearNodes = WearNodes.get(this.context);
        return wearNodes.isConnected();
    }

    private boolean hasCloudSyncCapability() {
        // Parses the capability data of the nodes from WearNodes and matches it against the
        // localized capability name from resources.
        Capabilities capabilities = Capabilities.parse(WearNodes.get(this.context).getCapabilities());
        return capabilities.contains(this.context.getString(ResourceIds.capability_health_cloud_sync));
    }
}

/*
 * Builds the sync step for a flow according to how the device is paired. create returns a no-op on
 * a standalone device. Otherwise it wraps three steps in a FallbackStep: the companion step from
 * createForCompanion, the companion version prompt and the companion link step. createForCompanion
 * picks one step by checks taken in order: the network_sync feature flag, wearable cloud support,
 * then whether the companion app is installed, falling back to a no-op. Whichever step is picked
 * gets a callback that shows a long toast about losing data when it finishes Failed.
 */
package com.torsazo.health.common.ui.steps;

import android.app.Activity;
import android.widget.Toast;

import app.res.ids.ResourceIds;

import base.common.core.app.util.DeviceNames;
import base.common.flow.step.core.FallbackStep;
import base.common.flow.step.core.Step;
import base.common.flow.companion.CloudSyncStep;
import base.common.flow.companion.CompanionHelper;
import base.common.flow.companion.CompanionLinkStep;
import base.common.flow.companion.CompanionMessageStep;
import base.common.flow.companion.NoOpStep;
import lib.core.feature.config.FeatureConfig;
import base.common.flow.device.DeviceChecks;

import com.torsazo.wear.info.WearCloud;
import com.torsazo.wear.info.WearNodes;

public class SyncStepFactory {
    public static Step create(Activity activity) {
        return DeviceChecks.isStandalone(activity) ? new NoOpStep() : new FallbackStep(createForCompanion(activity), new CompanionVersionPageStep(activity), new CompanionLinkStep(activity));
    }

    public static Step createForCompanion(Activity activity) {
        Step step;
        if (!FeatureConfig.isEnabled("network_sync")) {
            step = new NoOpStep();
        } else if (WearCloud.isSupported(activity)) {
            CloudSyncStep cloudSyncStep = new CloudSyncStep(activity);
            cloudSyncStep.setEnabled(true);
            step = cloudSyncStep;
        } else if (WearNodes.isCompanionInstalled(activity)) {
            String companionName = CompanionHelper.getName(activity);
            String deviceName = DeviceNames.get(activity);
            CompanionMessageStep companionMessageStep = new CompanionMessageStep(activity);
            // Each message is formatted with the device name as the first argument and the
            // companion name as the second.
            companionMessageStep.setAndroidNotInstalledMessage(activity.getString(ResourceIds.companion_android_no_exist, deviceName, companionName));
            companionMessageStep.setIosNotInstalledMessage(activity.getString(ResourceIds.companion_ios_no_exist, deviceName, companionName));
            companionMessageStep.setAndroidNotLoggedInMessage(activity.getString(ResourceIds.companion_android_no_login, deviceName, companionName));
            companionMessageStep.setIosNotLoggedInMessage(activity.getString(ResourceIds.companion_ios_no_exist, deviceName, companionName));
            companionMessageStep.setShowDialog(true);
            // The step is set to show its message as a dialog and is marked not cancelable.
            companionMessageStep.setCancelable(false);
            step = companionMessageStep;
        } else {
            step = new NoOpStep();
        }
        // Results other than Failed, such as Skipped or Success, produce no toast.
        step.setCallback((finishedStep, result) -> {
                    if (result == Step.Result.Failed) {
                        Toast.makeText(activity, activity.getString(ResourceIds.lose_data_description), Toast.LENGTH_LONG).show();
                    }
                }

        );
        return step;
    }
}

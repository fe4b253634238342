/*
 * Results arrive on the Handler given to the constructor. Both toasts use the step's context, so
 * the step must still hold a usable context when the phone answers.
 */
package com.torsazo.health.common.ui.steps;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import app.res.ids.ResourceIds;

/**
 * Receives the result of opening the companion app on the phone and reports it with a short toast.
 */
class OpenOnPhoneResultReceiver extends ResultReceiver {
    /**
     * Read at each result, not only at construction, for its context.
     */
    final CompanionVersionPageStep step;

    OpenOnPhoneResultReceiver(CompanionVersionPageStep companionVersionPageStep, Handler handler) {
        super(handler);
        this.step = companionVersionPageStep;
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // A result code of 0 counts as success. Any other code shows the failure message.
        if (resultCode == 0) {
            Toast.makeText(this.step.context, ResourceIds.open_on_phone_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.step.context, ResourceIds.open_on_phone_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Vibrates once with NotificationHelper's default pattern for each intent, handled by
 * IntentService on its worker thread named "Vibrate".
 */
package com.torsazo.fitness.service;

import android.app.IntentService;
import android.content.Intent;

import com.torsazo.fitness.notification.NotificationHelper;

public class VibrateService extends IntentService {
    public VibrateService() {
        super("Vibrate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationHelper.vibrateDefault(this);
    }
}

/*
 * Turns Android binding callbacks into updates on a SessionClient, storing or clearing its binder
 * and then notifying its listener. Because it writes the client's package-private fields directly,
 * SessionClient.isConnected follows these callbacks.
 */
package com.torsazo.fitness.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SessionConnection implements ServiceConnection {
    final SessionClient owner;

    SessionConnection(SessionClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The cast requires the service to return a SessionService.LocalBinder, which holds only
        // for a binding in the same process.
        owner.service = (SessionService.LocalBinder) service;

        if (owner.listener != null) {
            owner.listener.onConnectionChanged(owner, true);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        owner.service = null;

        if (owner.listener != null) {
            owner.listener.onConnectionChanged(owner, false);
        }
    }
}

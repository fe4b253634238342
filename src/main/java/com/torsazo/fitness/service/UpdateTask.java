/*
 * Runs on the broadcaster's handler once the 100 ms delay ends. It sends a broadcast only when the
 * latest stage differs from the last one sent and then records it as sent, so repeated posts for
 * the same stage send nothing.
 */
package com.torsazo.fitness.service;

class UpdateTask implements Runnable {
    final SessionStatusBroadcaster owner;

    UpdateTask(SessionStatusBroadcaster owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.newState != owner.lastState) {
            SessionStatusBroadcaster.sendStatusBroadcast(owner.context, owner.sessionId, owner.fitnessType,
                    owner.newState, owner.summary);
            owner.lastState = owner.newState;
        }
    }
}

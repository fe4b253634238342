/*
 * Repeating tick for a TargetPage. Each run adds one to tickCount and steps the value once. While
 * held is false, it posts the page's tickRunnable again after getDelayTime().
 */
package com.torsazo.fitness.ui.target;

class TickRunnable implements Runnable {
    final TargetPage view;

    TickRunnable(TargetPage view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.tickCount = this.view.tickCount + 1;
        this.view.stepValue();
        if (!this.view.held) {
            this.view.handler.postDelayed(this.view.tickRunnable, this.view.getDelayTime());
        }
    }
}

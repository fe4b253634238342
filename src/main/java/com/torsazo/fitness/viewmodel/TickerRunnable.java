/*
 * The tick task for Ticker: while the Ticker is running, it adds elapsed time, then reposts itself
 * to land on the next multiple of interval.
 */
package com.torsazo.fitness.viewmodel;

class TickerRunnable implements Runnable {
  final Ticker ticker;

  TickerRunnable(Ticker ticker) {
    this.ticker = ticker;
  }

  @Override
  public void run() {
    if (!ticker.running) {
      return;
    }

    ticker.accumulateElapsed();
    final long elapsed = ticker.elapsedMillis;
    // With interval 1000 and elapsed 2350, the delay is (2 + 1) × 1000 − 2350 = 650 ms.
    final long delay = (elapsed / ticker.interval + 1L) * ticker.interval - elapsed;
    ticker.handler.postDelayed(this, delay);
  }
}

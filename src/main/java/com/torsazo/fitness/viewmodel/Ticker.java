/*
 * Counts elapsed milliseconds while running and publishes the running total to an observable. It
 * does this by adding SystemClock.elapsedRealtime deltas since lastStartTime on every tick and on
 * stop. setElapsed lets an outside total replace the local count when that total is ahead.
 */
package com.torsazo.fitness.viewmodel;

import android.os.Handler;
import android.os.SystemClock;

import lib.common.base.util.log.Log2;
import common.wear.sport.core.lifecycle.MutableObservable;
import lib.common.app.core.lifecycle.Observable;

class Ticker {
  long elapsedMillis = 0L;
  /**
   * Zero means never started or set, and accumulateElapsed adds nothing then.
   */
  private long lastStartTime = 0L;
  boolean running = false;
  long interval = 1000L;
  Handler handler;

  private Runnable tickTask;
  private final Observable<Long> elapsedLiveData = new MutableObservable<>();

  Ticker(long interval) {
    this.interval = interval;
    // Handler() binds to the constructing thread's Looper, so the Ticker must be created on a
    // Looper thread, where ticks also run.
    this.handler = new Handler();
  }

  final void accumulateElapsed() {
    final long now = SystemClock.elapsedRealtime();
    final long last = lastStartTime;
    if (last <= 0) {
      return;
    }
    elapsedMillis += (now - last);
    lastStartTime = now;

    elapsedLiveData.setValue(elapsedMillis);
  }

  public void start() {
    if (running) {
      return;
    }
    running = true;

    // Resetting the start point on each start leaves the paused gap out of the total.
    lastStartTime = SystemClock.elapsedRealtime();
    Log2.info("fit.vm.ticker", "Start ticking on %d with time %d", lastStartTime, elapsedMillis);

    if (tickTask == null) {
      tickTask = new TickerRunnable(this);
    }
    // The first tick runs at once; it then schedules the next one itself.
    tickTask.run();
  }

  void setInterval(long interval) {
    Log2.debug("fit.vm.ticker", "interval:%d", interval);
    this.interval = interval;
    if (this.running && tickTask != null) {
      // The pending tick is replaced, so only one tick chain runs.
      this.handler.removeCallbacks(tickTask);
      this.handler.post(tickTask);
    }
  }

  Observable<Long> getElapsedLiveData() {
    return this.elapsedLiveData;
  }

  public void stop() {
    if (!running) {
      return;
    }
    running = false;

    accumulateElapsed();
    handler.removeCallbacks(tickTask);
    Log2.info("fit.vm.ticker", "Stop ticking on %d with time %d", lastStartTime, elapsedMillis);
  }

  // Takes the given elapsed time only when it is ahead of the locally counted one
  public long setElapsed(long elapsed) {
    if (elapsed < 0) {
      return elapsedMillis;
    }

    final long now = SystemClock.elapsedRealtime();
    // Suppose the local total is 10 000 ms, counted from 5 s ago. setElapsed(16 000) is ahead by 6
    // 000 > 5 000, so it is taken; setElapsed(14 000) is ahead by only 4 000, so it is ignored and
    // the local value is returned. A negative value changes nothing.
    if (lastStartTime == 0 || elapsed - elapsedMillis > now - lastStartTime) {
      this.elapsedMillis = elapsed;
      this.lastStartTime = now;
      elapsedLiveData.setValue(elapsedMillis);
    }
    return elapsedMillis;
  }
}

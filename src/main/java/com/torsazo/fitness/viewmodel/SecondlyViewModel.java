/*
 * Working-screen view model whose elapsed timer ticks once a second; after each connection's base
 * subscription it also resets the service's auto-motion state.
 */
package com.torsazo.fitness.viewmodel;

import android.content.Context;

import lib.common.app.core.lifecycle.SubscriptionGroup;

import com.torsazo.fitness.notification.NotificationHelper;

import java.util.concurrent.TimeUnit;

public class SecondlyViewModel extends WorkingViewModel {
  public SecondlyViewModel(Context context, NotificationHelper.StartParam startArgs,
    boolean resume) {
    super(context, startArgs, resume);
  }

  @Override
  protected void subscribe(SubscriptionGroup group) {
    super.subscribe(group);
    // Runs after the parent has started or rebound the session, so the reset applies to the
    // session that is now current.
    getService().resetAutoMotion();
  }

  @Override
  long getIntervalMillis() {
    return TimeUnit.SECONDS.toMillis(1);
  }
}

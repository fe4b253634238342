/*
 * A view model for the auto-motion screen, which closes its host and logs an "end_notification"
 * event once the session stops. On each subscribe it closes the host at once if no session is
 * active. Otherwise it watches session state and ends when the stage is Stopped or the state is
 * null. Its tick interval is 6 s in ambient mode and 100 ms otherwise.
 */
package com.torsazo.fitness.viewmodel;

import android.app.Activity;
import android.content.Context;

import lib.common.base.util.log.Log2;
import lib.core.fitness.base.ambient.AmbientAware;
import common.wear.sport.core.lifecycle.ObserverSubscription;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import session.SessionStage;
import app.track.TrackEvent;

import com.torsazo.fitness.notification.NotificationHelper.StartParam;
import com.torsazo.fitness.tracking.SportLogTracker;

public class AutoMotionViewModel extends WorkingViewModel {
  private Context context;
  /**
   * Kept apart from the subscribe group and cleared on each subscribe, so repeat subscribes leave
   * one state observer. It is also added to the subscribe group, which clears it on disconnect.
   */
  private SubscriptionGroup stateSubscriptions = new SubscriptionGroup();

  public AutoMotionViewModel(Context context, StartParam param) {
    super(context, param, false);
    this.context = context;
  }

  private void finishHost() {
    // Does nothing when the context is not an Activity, so the view model then outlives the ended
    // session.
    if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }

  private boolean isAmbientMode() {
    if (context instanceof AmbientAware) {
      return ((AmbientAware) context).isAmbient();
    }
    return false;
  }

  @Override
  protected void subscribe(SubscriptionGroup group) {
    super.subscribe(group);

    // This check runs after the parent has subscribed, so an inactive session still leaves the
    // parent's subscriptions in the group.
    if (!getService().isActive()) {
      Log2.debug("fit.vm.automotion", "current session is null!");
      finishHost();
      return;
    }

    stateSubscriptions.clear();
    stateSubscriptions.add(ObserverSubscription.of(getService().getSessionStateData(), (s, state) -> {
      Log2.debug("fit.vm.automotion", "working-state:%s", state);
      // A null state counts as ended, the same as Stopped; any other stage is ignored.
      if (state != null && state.stage != SessionStage.Stopped) {
        return;
      }

      finishHost();

      TrackEvent.SimpleEventBuilder builder = SportLogTracker.getInstance().getConfig().simpleBuilder();
      builder.setKey("end_notification");
      builder.track();
    }));
    group.add(stateSubscriptions);
  }

  @Override
  long getIntervalMillis() {
    // A context that does not implement AmbientAware is never treated as ambient, so it always
    // gets 100 ms.
    return isAmbientMode() ?
        6000L :
        100L;
  }
}

/*
 * Base for view models that talk to the sport session service through a SessionClient. onInit
 * registers a connection listener, connects, and schedules the disconnect with the init group's
 * disposables. The listener calls subscribe into a private SubscriptionGroup on each successful
 * connection and clears that group on failure. Subclasses therefore add their bindings in
 * subscribe and can expect it to run once per connection. The base subscription forwards GPS
 * status into dataLive.
 */
package com.torsazo.fitness.viewmodel;

import android.content.Context;

import lib.common.app.core.lifecycle.BaseViewModel;
import lib.common.app.core.lifecycle.Disposables;
import lib.common.app.core.lifecycle.Observable;
import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.ObservableValue;
import lib.common.app.core.lifecycle.SubscriptionGroup;

import com.torsazo.fitness.service.SessionClient;
import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;

abstract public class ServiceViewModel extends BaseViewModel {
  // region Fields
  private final SubscriptionGroup subscriptions = new SubscriptionGroup();
  /**
   * Because subscribe can run several times, clearing the group on a failed connection drops the
   * previous bindings before the next successful connection binds again.
   */
  private final SessionClient.Listener stateListener = (SessionClient client, boolean ok) -> {
    if (ok) {
      subscribe(subscriptions);
    } else {
      subscriptions.clear();
    }
  };
  private final ObservableValue<GpsStatusDataPoint> dataLive = new ObservableValue<>();

  private SessionClient service;
  // endregion

  // region Constructions
  public ServiceViewModel(Context context) {
    service = new SessionClient(context);
  }
  // endregion

  // region Subscription
  protected void subscribe(SubscriptionGroup group) {
    // Subclasses must call super.subscribe so that the GPS status binding is added to the same
    // group.
    group.add(ObservableBinder.bind(service.getGpsStatusData(), (observable, status) -> dataLive.setValue(status)));
  }
  // endregion

  /**
   * @return GPS Status
   */
  public Observable<GpsStatusDataPoint> getDataLive() {
    return dataLive;
  }

  public SessionClient getService() {
    return service;
  }

  // region Lifecycle
  @Override
  protected void onInit(SubscriptionGroup group) {
    service.setListener(stateListener);
    service.connect();
    // Registered in the init group so the client disconnects together with the view model's other
    // disposables.
    group.add(Disposables.fromRunnable(() -> service.disconnect()));
  }
  // endregion
}

/*
 * Connects a LaunchViewModel to the activity that creates it. The constructor builds the view
 * model and keeps the activity as a LaunchListener and a SessionListener only if it implements
 * those interfaces. start() starts the view model and then binds its state and action observables,
 * and each value they emit is logged and passed to the matching listener. release() stops the view
 * model, and disconnect() asks it to handle the launch.
 */
package com.torsazo.fitness.ui.start;

import android.app.Activity;

import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import lib.common.base.util.log.Log2;

import com.torsazo.fitness.viewmodel.LaunchViewModel;

public class StartPresenter {
    private LaunchViewModel connector;
    private LaunchListener launchListener;
    private SessionListener sessionListener;
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();

    public interface LaunchListener {
        void onLaunchPageChanged(LaunchViewModel.LaunchState launchState);
    }

    public interface SessionListener {
        void onExistingSession(int sportType);
    }

    /**
     * A listener the activity does not implement stays null, so emissions of that kind are logged
     * and then dropped.
     */
    public StartPresenter(Activity activity) {
        this.connector = new LaunchViewModel(activity);
        if (activity instanceof LaunchListener) {
            this.launchListener = (LaunchListener) activity;
        }
        if (activity instanceof SessionListener) {
            this.sessionListener = (SessionListener) activity;
        }
    }

    private void subscribe() {
        // The group is emptied before new bindings are added, so calling start() a second time
        // does not leave two sets of bindings in it.
        this.subscriptions.clear();
        // Each launch-state change is forwarded as a page change to the launch listener.
        this.subscriptions.add(ObservableBinder.bind(this.connector.getStateLive(), (observable, state) -> {
            Log2.debug("fit.start_strategy", "Fitness service connected, update launch page to %s", state);
            if (StartPresenter.this.launchListener != null) {
                StartPresenter.this.launchListener.onLaunchPageChanged(state);
            }
        }));
        // Each action value is treated as the sport type of an existing session and passed to
        // onExistingSession.
        this.subscriptions.add(ObservableBinder.bind(this.connector.getActionLive(), (observable, session) -> {
            Log2.debug("fit.start_strategy", "Exist session:%s", session);
            if (StartPresenter.this.sessionListener != null) {
                StartPresenter.this.sessionListener.onExistingSession(session);
            }
        }));
    }

    public void start() {
        // The view model is started before the bindings are made.
        this.connector.start();
        subscribe();
    }

    public LaunchViewModel getConnector() {
        return this.connector;
    }

    public void release() {
        if (this.connector != null) {
            this.connector.stop();
        }
    }

    public void disconnect() {
        if (this.connector != null) {
            this.connector.handleLaunch();
        }
    }
}

// Stand-in for the maker's view-model library (not served): the base of the app's view models.
// init() runs onInit once with a group, teardown() clears the group (which undoes what onInit
// set up). start()/stop() are the same for callers that drive a view model themselves
// (StartPresenter); fragment bases use init()/teardown(), as some view models reuse the names
// start/stop for their own actions.
package lib.common.app.core.lifecycle;

import common.core.ui.base.mvp.Presenter;

public abstract class BaseViewModel implements Presenter {
    private final SubscriptionGroup group = new SubscriptionGroup();
    private boolean initialized;

    public void start() {
        init();
    }

    public void stop() {
        teardown();
    }

    @Override
    public final void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        onInit(group);
    }

    @Override
    public final void teardown() {
        if (!initialized) {
            return;
        }
        initialized = false;
        group.clear();
    }

    /** Sets the model up; whatever is added to the group is cleared on teardown. */
    protected void onInit(SubscriptionGroup group) {
    }
}

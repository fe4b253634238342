// Stand-in for the maker's account data library (not served): a PreferenceValue of an account
// key with the register/unregister verbs its caller uses.
package vendor.common.data.base.account;

import android.content.Context;

import lib.common.app.core.lifecycle.Observer;
import lib.core.app.mvp.prefs.PreferenceValue;

public class AccountWatcher extends PreferenceValue {
    private Observer<String> observer;

    public AccountWatcher(Context context, String key, String tag) {
        super(context, key, tag);
    }

    /** Tells the observer of every change of the account. */
    public void register(Observer<String> observer) {
        unregister();
        this.observer = observer;
        addObserver(observer);
    }

    public void unregister() {
        if (observer != null) {
            removeObserver(observer);
            observer = null;
        }
    }
}

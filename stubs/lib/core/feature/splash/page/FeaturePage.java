// Stand-in for the maker's feature splash library (not served): one first-run page. show() asks
// the user and ends with done(Result); a page already answered skips.
package lib.core.feature.splash.page;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

public abstract class FeaturePage {
    public enum Result { Skipped, Accepted, Declined }

    public interface OnResultListener {
        void onResult(View view, Result result);
    }

    public interface Callback {
        void onDone(Result result);
    }

    protected final Activity activity;
    private OnResultListener onResultListener;
    private Callback callback;

    protected FeaturePage(Activity activity) {
        this.activity = activity;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    /** Shows the page; the callback hears how it ended. */
    public void show(Callback callback) {
        this.callback = callback;
        onShow();
    }

    protected abstract void onShow();

    protected void done(View view, Result result) {
        if (onResultListener != null) {
            onResultListener.onResult(view, result);
        }
        if (callback != null) {
            Callback c = callback;
            callback = null;
            c.onDone(result);
        }
    }

    protected SharedPreferences prefs() {
        return activity.getSharedPreferences("feature_pages", Activity.MODE_PRIVATE);
    }
}

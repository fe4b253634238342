// Stand-in for the maker's design-library pull-to-refresh title (not served): a TextView that
// asks its listener to refresh when pulled down, while loading is enabled, and dims while
// refreshing.
package ticwear.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class SwipeRefreshTextView extends TextView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener refreshListener;
    private boolean loadingEnabled;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        setAlpha(refreshing ? 0.5f : 1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return loadingEnabled;
            case MotionEvent.ACTION_UP:
                float pulled = event.getY() - downY;
                if (loadingEnabled && !refreshing
                        && pulled > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4) {
                    setRefreshing(true);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
                return loadingEnabled;
            default:
                return super.onTouchEvent(event) || loadingEnabled;
        }
    }
}

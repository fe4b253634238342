/*
 * Builds the pre-workout target screen in code: init creates a TargetPagerAdapter for the sport, a
 * vertical pager over its pages and a column of + and − buttons aligned to the end edge. Button
 * presses and releases drive the current TargetPage's repeat stepping, and the crown feeds that
 * page's side-panel drag handling. A bound SecondlyViewModel supplies a target through live data,
 * which selects the matching page and value, and receives the chosen target and the start request
 * when a page's start is clicked. Start-button alpha and step-button visibility are recomputed
 * after page changes, button releases, target selection and ready changes.
 */
package com.torsazo.fitness.ui.work;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import common.base.units.prefs.UnitPreferences;
import lib.common.app.core.lifecycle.ObservableBinder;

import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.tracking.PageNames;
import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.fitness.ui.target.TargetPagerAdapter;
import com.torsazo.fitness.ui.target.TargetPage;
import com.torsazo.fitness.viewmodel.SecondlyViewModel;

import ticwear.design.widget.VerticalViewPager;

/**
 * The target page shown before a workout: one TargetPage page per target type of the sport,
 * paged vertically, with + and - buttons (hold to repeat) and the crown stepping the value. Start
 * hands the chosen target, if any, to the view model and starts the workout.
 */
public class TargetView extends RelativeLayout {
    /**
     * Metres per international mile, used to show a stored distance target in miles.
     */
    private static final float METERS_PER_MILE = 1609.344f;

    View addButton;
    View minusButton;
    private VerticalViewPager pager;
    private TargetPagerAdapter adapter;
    private SecondlyViewModel viewModel;
    private ObservableBinder<SportDataPoint> targetBinding;
    /**
     * Ready flag from setStartButtonColor; it starts true so the buttons are not dimmed before the
     * first call.
     */
    private boolean startReady = true;

    public TargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only init creates the adapter, so this tells whether init has run; calling init again adds
     * another pager and button column rather than replacing them.
     */
    public boolean isInitialized() {
        return adapter != null;
    }

    public void init(SportType sportType) {
        adapter = new TargetPagerAdapter(getContext(), v -> onStartClicked(), sportType);
        TargetViewCallback sideListener = new TargetViewCallback(this);
        // One shared callback is given to every page, so any page's side-panel change reaches the
        // same TargetViewCallback.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getTargetView(i).setTargetSideListener(sideListener);
        }

        pager = new VerticalViewPager(getContext());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateStepButtons();
                updateStartButtonAlpha();
            }
        });
        // Added before the buttons, so the buttons are drawn above the pager.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.VERTICAL);
        addButton = createStepButton("+", true);
        // The Unicode minus sign rather than a hyphen.
        minusButton = createStepButton("\u2212", false);
        buttons.addView(addButton);
        buttons.addView(minusButton);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_END);
        params.addRule(CENTER_VERTICAL);
        addView(buttons, params);

        // Run once here because onPageSelected does not fire for the initial page.
        updateStepButtons();
        updateStartButtonAlpha();
    }

    private View createStepButton(String text, boolean increase) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // A 40dp square in pixels; e.g. density 2.0 gives 80px.
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        button.setOnTouchListener((v, event) -> {
            TargetPage page = currentPage();
            // Returning false when no page exists lets the touch fall through.
            if (page == null) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The first repeat tick is the step of a short tap; held stops the repeat.
                    page.setHeld(false);
                    if (increase) {
                        page.startIncreasing();
                    } else {
                        page.startDecreasing();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    page.setHeld(true);
                    updateStartButtonAlpha();
                    return true;
                default:
                    // Moves are consumed too, so the button keeps receiving the gesture until UP
                    // or CANCEL.
                    return true;
            }
        });
        return button;
    }

    private TargetPage currentPage() {
        // Null when init has not run or the adapter is empty; updateStartButtonAlpha and
        // onStartClicked use the result without a null check, so they need a non-empty adapter.
        return adapter == null || adapter.getCount() == 0
                ? null : adapter.getTargetView(pager.getCurrentItem());
    }

    /**
     * A page whose value cannot step (no target) fades its buttons out; TargetHideListener hides
     * them when the fade ends.
     */
    private void updateStepButtons() {
        TargetPage page = currentPage();
        boolean steppable = page != null && page.getCumulant() != 0f;
        for (View button : new View[]{addButton, minusButton}) {
            // Cancels any running fade first, so a fade started on the previous page cannot finish
            // after the buttons are shown again.
            button.animate().cancel();
            if (steppable) {
                button.setVisibility(VISIBLE);
                button.setAlpha(1f);
            }
        }
        if (!steppable) {
            addButton.animate().alpha(0f).setDuration(200).setListener(new TargetHideListener(this)).start();
            minusButton.animate().alpha(0f).setDuration(200).start();
        } else {
            // Clears the hide listener left on addButton's animator so a later animation of that
            // button does not run it.
            addButton.animate().setListener(null);
        }
    }

    /** Dims the start buttons while the start is not ready or the chosen target is still 0. */
    void updateStartButtonAlpha() {
        if (adapter == null) {
            return;
        }
        TargetPage page = currentPage();
        // A page with no step size needs no value; otherwise the start stays dimmed until the
        // value is above 0, e.g. 0 km gives alpha 0.4.
        boolean targetSet = page.getCumulant() == 0f || page.getValue() > 0f;
        float alpha = startReady && targetSet ? 1f : 0.4f;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The same alpha goes to the start button of every page, not only the current one.
            View start = adapter.getTargetView(i).findViewById(android.support.wearable.R.id.start);
            if (start != null) {
                start.setAlpha(alpha);
            }
        }
    }

    /** Start buttons show dimmed until ready, e.g. while an outdoor sport waits for GPS. */
    public void setStartButtonColor(boolean ready) {
        startReady = ready;
        updateStartButtonAlpha();
    }

    public void setViewModel(SecondlyViewModel viewModel) {
        // Clears any earlier binding first, so a previous view model no longer drives
        // selectTarget.
        unbindViewModel();
        this.viewModel = viewModel;
        if (viewModel != null) {
            targetBinding = ObservableBinder.bind(viewModel.getTargetLive(),
                    (observable, target) -> selectTarget(target));
        }
    }

    public void unbindViewModel() {
        if (targetBinding != null) {
            targetBinding.clear();
            targetBinding = null;
        }
        viewModel = null;
    }

    /** Shows the page of the target's type holding the target's value. */
    void selectTarget(SportDataPoint target) {
        if (adapter == null || target == null || target.type == SportDataType.Unknown) {
            return;
        }
        int index = adapter.indexOfTargetType(target.type);
        // The index is used only if that page reports the target's type; on a mismatch the value
        // and page stay as they are.
        if (adapter.getTargetView(index).getTargetType() != target.type) {
            return;
        }
        // The value is set before switching pages; e.g. a duration target stored as 1,800,000 ms
        // arrives as 30.
        adapter.setCurrentTargetValue(toDisplayValue(target.type, MetricConverter.getPointValue(target)));
        // false: jumps to the page without the scroll animation.
        pager.setCurrentItem(index, false);
        updateStartButtonAlpha();
    }

    /** Stored target values (ms, metres) to the units the pages edit (minutes, km or mi). */
    private float toDisplayValue(SportDataType type, float value) {
        switch (type) {
            case Duration:
                // 60,000 ms per minute: 1,800,000 ms gives 30.
                return value / 60000f;
            case Distance:
                // e.g. 5000 m gives 5.0 km, or about 3.11 mi when imperial.
                return value / (UnitPreferences.isImperial(getContext()) ? METERS_PER_MILE : 1000f);
            default:
                return value;
        }
    }

    private void onStartClicked() {
        if (viewModel == null) {
            return;
        }
        TargetPage page = currentPage();
        SportDataType type = page.getTargetType();
        float value = page.getValue();
        // A page without a type or with a value of 0 starts the workout without setting a target
        // here.
        if (type != SportDataType.Unknown && value > 0f) {
            viewModel.setTarget(MetricConverter.createPoint(type, value));
        }
        viewModel.startCounting();
    }

    protected void trackPageStart() {
        // The name comes from PageNames for this class, so start and end are logged under the same
        // name.
        SportLogTracker.getInstance().getTracker().pageStarted(getPageName());
    }

    protected void trackPageEnd() {
        SportLogTracker.getInstance().getTracker().pageEnded(getPageName());
    }

    private String getPageName() {
        return PageNames.getPageName(TargetView.class);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // The crown steps the value as the watch's side panel does.
        TargetPage page = currentPage();
        if (page != null && event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)
                && event.getAction() == MotionEvent.ACTION_SCROLL) {
            // Negated and scaled by 40, so a scroll value of 1 becomes a -40px drag, past the 20px
            // threshold, and each such notch gives one step.
            float delta = -event.getAxisValue(MotionEvent.AXIS_SCROLL) * 40f;
            // onSidePanelDrag never reads its event arguments, so passing null is accepted.
            return page.onSidePanelDrag(null, null, 0f, delta);
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so nothing passes to the views underneath.
        return true;
    }
}

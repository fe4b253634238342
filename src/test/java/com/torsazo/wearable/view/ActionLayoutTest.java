/*
 * Checks how ActionLayout arranges its action items in a fixed 320 by 320 square, and how
 * IndicatorView sizes and spaces its page dots. layoutWith builds the items, numbering their view
 * ids from 100, and gives them a shared click listener that records ids. It then measures and lays
 * out the layout exactly, so child bounds can be read. The icon size is expected to come from a
 * dimension chosen by the number of actions. The indicator test builds the view as inflation
 * would, then moves the focus and checks that the dot sizes follow.
 */
package com.torsazo.wearable.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsazo.wear.fitness.aw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ActionLayout layoutWith(int count, List<Integer> clicked) {
        ActionLayout layout = new ActionLayout(context);
        // Set before setActions, so the layout is expected to pass this listener on to the items
        // it creates and report their view ids.
        layout.setOnClickListener(v -> clicked.add(v.getId()));
        List<ActionLayout.ActionItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ActionLayout.ActionItem item = new ActionLayout.ActionItem();
            item.text = "A" + i;
            item.icon = new ColorDrawable(0xff00ff00);
            item.viewId = 100 + i;
            items.add(item);
        }
        layout.setActions(items);
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        // Positions are read right after this, and without measure and layout every child would
        // report zero bounds.
        layout.layout(0, 0, 320, 320);
        return layout;
    }

    @Test
    public void threeActionsShareOneCentredRowWithEqualGaps() {
        List<Integer> clicked = new ArrayList<>();
        ActionLayout layout = layoutWith(3, clicked);
        assertEquals(3, layout.getChildCount());
        int icon = context.getResources().getDimensionPixelSize(R.dimen.action_item_size_3);
        View first = layout.getChildAt(0);
        assertEquals(icon, ((ActionItemView) first).getImageView().getLayoutParams().width);
        // The circle sits behind the icon, where the layout tints it.
        assertNotNull(((ActionItemView) first).getImageView().getBackground());
        int width = first.getWidth();
        // Four equal gaps: one at each edge and one between each pair of items. With items 80
        // wide, gap = (320 - 240) / 4 = 20, and the left edges are 20, 120 and 220.
        int gap = (320 - 3 * width) / 4;
        for (int i = 0; i < 3; i++) {
            View child = layout.getChildAt(i);
            assertEquals(gap + i * (width + gap), child.getLeft());
            // Each item is centred vertically in the square.
            assertEquals((320 - child.getHeight()) / 2, child.getTop());
        }
        layout.getChildAt(2).performClick();
        // Clicking the third item reports its view id 102, not its child index.
        assertEquals(List.of(102), clicked);
    }

    @Test
    public void fiveActionsPutTwoAboveThree() {
        ActionLayout layout = layoutWith(5, new ArrayList<>());
        View top = layout.getChildAt(0);
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.action_item_size_5),
                ((ActionItemView) top).getImageView().getLayoutParams().width);
        assertEquals(top.getTop(), layout.getChildAt(1).getTop());
        // The two top items sit side by side with space between them. The next assert compares
        // doubled centres: the outer edges of each row must add up to the same sum, within 2
        // pixels for rounding. For example, a bottom row from 20 to 300 and a top row from 70 to
        // 250 both sum to 320.
        assertTrue(layout.getChildAt(1).getLeft() > top.getRight());
        // Centred over the row below from the first layout on.
        assertEquals(layout.getChildAt(2).getLeft() + layout.getChildAt(4).getRight(),
                top.getLeft() + layout.getChildAt(1).getRight(), 2);
        for (int i = 2; i < 5; i++) {
            // Every item of the lower row starts at or below the bottom of the upper row, and all
            // three share one top.
            assertTrue(layout.getChildAt(i).getTop() >= top.getBottom());
            assertEquals(layout.getChildAt(2).getTop(), layout.getChildAt(i).getTop());
        }
        assertTrue(layout.getChildAt(3).getLeft() > layout.getChildAt(2).getRight());
        // The last item must stay inside the 320-pixel square.
        assertTrue(layout.getChildAt(4).getRight() <= 320);
    }

    @Test
    public void indicatorFromXmlShowsFocusedDotLarger() {
        // Built through the two-argument constructor that inflation uses, with an empty attribute
        // set.
        IndicatorView indicator = new IndicatorView(context, Robolectric.buildAttributeSet().build());
        // Four dots with the second focused. Only the focused dot takes the larger size, and every
        // dot but the first takes the gap as its left margin.
        indicator.showDots(4, 1);
        assertEquals(4, indicator.getChildCount());
        int dot = context.getResources().getDimensionPixelSize(R.dimen.indicator_size);
        int focused = context.getResources().getDimensionPixelSize(R.dimen.indicator_selected_current_size);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.indicator_gap);
        for (int i = 0; i < 4; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getChildAt(i).getLayoutParams();
            assertEquals(i == 1 ? focused : dot, params.width);
            assertEquals(i == 0 ? 0 : gap, params.leftMargin);
        }
        indicator.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 200, 20);
        // Row width is three gaps, three plain dots and one focused dot. The row is expected to be
        // centred, so the first dot starts at half the leftover width.
        int row = 3 * gap + 3 * dot + focused;
        assertEquals((200 - row) / 2, indicator.getChildAt(0).getLeft());

        // A custom drawable marks the focus once it moves.
        indicator.updateIndicators(4, 3, R.drawable.indicator_dot_unselected);
        // After focus moves to the last dot, that dot takes the focused size and dot 1 returns to
        // the plain size.
        assertEquals(focused, indicator.getChildAt(3).getLayoutParams().width);
        assertEquals(dot, indicator.getChildAt(1).getLayoutParams().width);
        assertTrue(((ImageView) indicator.getChildAt(3)).getDrawable() != null);
    }
}

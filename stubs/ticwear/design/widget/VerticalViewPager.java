// Stand-in for the maker's design-library vertical pager (not served): androidx ViewPager turned
// on its side (touches have x and y swapped, pages are moved vertically).
package ticwear.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    private PageTransformer pageTransformer;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, null);
    }

    /** The given transformer runs after the page has been placed vertically. */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        pageTransformer = transformer;
        super.setPageTransformer(reverseDrawingOrder, this::transformPage);
    }

    private void transformPage(View page, float position) {
        // Cancels the horizontal slide and moves the page by its height instead.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
        if (pageTransformer != null) {
            pageTransformer.transformPage(page, position);
        }
    }

    /** It pages vertically only. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}

/*
 * Enlarges or shrinks a view's touch area by scaling its hit rectangle about its center and
 * installing a TouchDelegate on the parent. The work is deferred twice, first through the view's
 * own queue and then through a Handler on the main thread, so the rectangle is read some time
 * after the call.
 */
package c.c.b.a.view;

import android.graphics.Rect;
import android.os.Handler;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

import lib.common.base.util.log.Log2;

public class TouchAreaExpander {
    public static void expandTouchArea(final View view, final float scale) {
        expandTouchAreaXY(view, scale, scale);
    }

    public static void expandTouchAreaXY(final View view, final float scaleX, final float scaleY) {
        postExpand(view, () -> {
            final Rect bounds = new Rect();
            // getHitRect gives bounds in the parent's coordinates, which is what a delegate set on
            // the parent expects.
            view.getHitRect(bounds);
            // With left 100, right 200 and scale 1.5, the center is 150 and the new bounds are 75
            // to 225. A scale below 1 shrinks the area.
            final int centerX = (bounds.right + bounds.left) / 2;
            final int centerY = (bounds.bottom + bounds.top) / 2;

            bounds.left = (int) (centerX - (centerX - bounds.left) * scaleX);
            bounds.right = (int) (centerX + (bounds.right - centerX) * scaleX);
            bounds.top = (int) (centerY - (centerY - bounds.top) * scaleY);
            bounds.bottom = (int) (centerY + (bounds.bottom - centerY) * scaleY);

            applyTouchDelegate(view, bounds);
        });
    }

    private static void postExpand(final View view, final Runnable runnable) {
        view.post(() -> {
            // Runs inside view.post, so Handler() binds to the main Looper and the runnable waits
            // one more turn of the queue.
            new Handler().post(runnable);
        });
    }

    private static void applyTouchDelegate(final View view, final Rect bounds) {
        final TouchDelegate delegate = new TouchDelegate(bounds, view);
        final ViewParent parent = view.getParent();
        if (parent instanceof View) {
            ((View) parent).setTouchDelegate(delegate);
        } else {
            Log2.d("ViewHelper", "View cannot set expand touch!");
        }
    }
}

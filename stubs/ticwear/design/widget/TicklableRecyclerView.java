// Stand-in for the maker's design-library list (not served): an androidx RecyclerView that takes
// focus when attached, so the crown (rotary input, scrolled by RecyclerView) reaches it.
package ticwear.design.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TicklableRecyclerView extends RecyclerView {

    public TicklableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setFocusableInTouchMode(true);
        requestFocus();
    }
}

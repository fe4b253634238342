// Stand-in for the maker's design-library layout manager (not served): a vertical androidx
// LinearLayoutManager, with the view holder its lists use.
package ticwear.design.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FocusableLinearLayoutManager extends LinearLayoutManager {

    public FocusableLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

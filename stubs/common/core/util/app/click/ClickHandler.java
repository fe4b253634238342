// Stand-in for the maker's click handler type (not served): a view click listener.
package common.core.util.app.click;

import android.view.View;

public interface ClickHandler extends View.OnClickListener {
}

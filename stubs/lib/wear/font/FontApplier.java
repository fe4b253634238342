// Stand-in for the maker's font helper (not served): gives a text view the design library's
// medium-weight sans-serif face.
package lib.wear.font;

import android.graphics.Typeface;
import android.widget.TextView;

public final class FontApplier {

    private FontApplier() {
    }

    public static void apply(TextView view) {
        view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}

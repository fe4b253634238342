// Stand-in for the wearable support library's ActionLabel (not served): a centred TextView that
// shrinks its text to fit.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ActionLabel extends TextView {

    public ActionLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}

// Stand-in for the maker's design-library primary button (not served): an ImageButton.
package ticwear.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class PrimaryButton extends ImageButton {

    public PrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

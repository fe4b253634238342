// Stand-in for the maker's design-library number picker dialog (not served): an alert dialog
// holding a framework NumberPicker and a unit label.
package design.picker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class NumberPickerDialog extends AlertDialog {

    public interface OnValueSelectedListener {
        void onValueSelected(DialogInterface dialog, int value);
    }

    public interface OnPickCancelListener {
        void onPickCancel(DialogInterface dialog);
    }

    private final NumberPicker picker;

    NumberPickerDialog(Context context, int theme) {
        super(context, theme);
        picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public static class Builder {
        private final Context context;
        private int theme;
        private int minValue;
        private int maxValue;
        private int value;
        private String title;
        private String unit;
        private String[] displayedValues;
        private OnValueSelectedListener valueSelectedListener;
        private OnPickCancelListener pickCancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setMinValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setMaxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder setValue(int value) {
            this.value = value;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder setDisplayedValues(String[] displayedValues) {
            this.displayedValues = displayedValues;
            return this;
        }

        /** Called with the picked value when the user confirms. */
        public Builder setOnValueSelectedListener(OnValueSelectedListener listener) {
            this.valueSelectedListener = listener;
            return this;
        }

        /** Called when the user leaves the picker with its cancel button. */
        public Builder setOnPickCancelListener(OnPickCancelListener listener) {
            this.pickCancelListener = listener;
            return this;
        }

        public NumberPickerDialog create() {
            NumberPickerDialog dialog = new NumberPickerDialog(context, theme);
            NumberPicker picker = dialog.picker;
            picker.setMinValue(minValue);
            picker.setMaxValue(maxValue);
            if (displayedValues != null) {
                picker.setDisplayedValues(displayedValues);
            }
            picker.setValue(Math.max(minValue, Math.min(maxValue, value)));

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            content.addView(picker);
            if (unit != null) {
                TextView unitView = new TextView(context);
                unitView.setText(unit);
                content.addView(unitView);
            }
            dialog.setView(content);
            if (title != null) {
                dialog.setTitle(title);
            }
            dialog.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> {
                if (valueSelectedListener != null) {
                    valueSelectedListener.onValueSelected(d, picker.getValue());
                }
            });
            dialog.setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, which) -> {
                if (pickCancelListener != null) {
                    pickCancelListener.onPickCancel(d);
                }
            });
            return dialog;
        }
    }
}

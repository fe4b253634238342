// Stand-in for the maker's design-library alert dialog (not served): one builder for the
// DialogHelper/AlertDialog builders the code names, handing on to the framework AlertDialog.
package design.app.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public final class DialogHelper {

    private DialogHelper() {
    }

    /** Called when the dialog's check box (see setCheckListener) changes. */
    public interface OnCheckListener {
        void onChecked(DialogInterface dialog, boolean checked);
    }

    public static class AlertDialogBuilder {
        private final Context context;
        private final AlertDialog.Builder builder;
        private OnCheckListener checkListener;
        private int positiveIcon;
        private int negativeIcon;
        private DialogInterface.OnClickListener positiveIconListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public AlertDialogBuilder(Context context, int theme) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context, theme);
        }

        public AlertDialogBuilder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public AlertDialogBuilder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public AlertDialogBuilder setIcon(int iconId) {
            builder.setIcon(iconId);
            return this;
        }

        public AlertDialogBuilder setView(View view) {
            builder.setView(view);
            return this;
        }

        public AlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem,
                DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(itemsId, checkedItem, listener);
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** A button with both a label and an icon. */
        public AlertDialogBuilder setPositiveButton(int textId, int iconId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            positiveIcon = iconId;
            return this;
        }

        /**
         * An icon button; the framework dialog needs a label too, so it reads "OK". It leaves the
         * dialog open: its listener closes it, or keeps it for another try.
         */
        public AlertDialogBuilder setPositiveButtonIcon(int iconId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            positiveIcon = iconId;
            positiveIconListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textId, int iconId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            negativeIcon = iconId;
            return this;
        }

        /** An icon button; the framework dialog needs a label too, so it reads "Cancel". */
        public AlertDialogBuilder setNegativeButtonIcon(int iconId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(android.R.string.cancel, listener);
            negativeIcon = iconId;
            return this;
        }

        public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(textId, listener);
            return this;
        }

        /** Adds a "don't show again" check box below the message. */
        public AlertDialogBuilder setCheckListener(OnCheckListener listener) {
            this.checkListener = listener;
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            builder.setOnDismissListener(listener);
            return this;
        }

        public AlertDialog create() {
            CheckBox checkBox = null;
            if (checkListener != null) {
                checkBox = new CheckBox(context);
                int label = context.getResources().getIdentifier(
                        "alert_dialog_dont_show_me_again", "string", context.getPackageName());
                if (label != 0) {
                    checkBox.setText(label);
                }
                builder.setView(checkBox);
            }
            AlertDialog dialog = builder.create();
            if (positiveIcon != 0 || negativeIcon != 0) {
                // Buttons exist once the dialog is shown.
                final int positive = positiveIcon;
                final int negative = negativeIcon;
                final DialogInterface.OnClickListener stayOpen = positiveIconListener;
                dialog.setOnShowListener(d -> {
                    showButtonIcon(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positive);
                    showButtonIcon(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negative);
                    if (stayOpen != null) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                                v -> stayOpen.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
                    }
                });
            }
            if (checkBox != null) {
                final OnCheckListener listener = checkListener;
                checkBox.setOnCheckedChangeListener((b, checked) -> listener.onChecked(dialog, checked));
            }
            return dialog;
        }

        private static void showButtonIcon(Button button, int iconId) {
            if (button != null && iconId != 0) {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0);
            }
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}

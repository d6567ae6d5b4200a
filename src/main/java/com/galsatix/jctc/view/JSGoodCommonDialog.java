/*
 * Builds a two-button confirmation dialog through a Builder: the setters store title, message,
 * button texts and listeners and return the builder for chaining, and create inflates
 * dialog_jsgood_common, fills the views and wires both buttons through bindButton. Settings take
 * effect only at create, so setters called afterwards do not change a dialog already built; each
 * create call builds a new dialog and view.
 */
package com.galsatix.jctc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galsatix.jctc.R;

/**
 * 通用确认框：标题、内容和确定/取消两个按钮，由 Builder 创建。
 */
public class JSGoodCommonDialog extends Dialog {

    public JSGoodCommonDialog(Context context) {
        // Always uses the JSGoodCommonDialog style; there is no constructor taking another theme.
        super(context, R.style.JSGoodCommonDialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Defaults to true, so the back key closes the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * context 必须是 Activity，对话框要挂在它的窗口上。
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds the dialog. A button that was not set stays hidden; a tap on a button hands the
         * dialog and BUTTON_POSITIVE / BUTTON_NEGATIVE to its listener.
         */
        public JSGoodCommonDialog create() {
            // The dialog is created first so the button click handlers can capture it and pass it
            // to the listeners.
            final JSGoodCommonDialog dialog = new JSGoodCommonDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_jsgood_common, null);
            ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
            bindButton((Button) view.findViewById(R.id.btn_dialog_positive), positiveText, positiveListener,
                    dialog, DialogInterface.BUTTON_POSITIVE);
            bindButton((Button) view.findViewById(R.id.btn_dialog_negative), negativeText, negativeListener,
                    dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setCancelable(cancelable);
            dialog.setContentView(view);
            return dialog;
        }

        private void bindButton(Button button, String text, final DialogInterface.OnClickListener listener,
                                final JSGoodCommonDialog dialog, final int which) {
            // Only null hides the button; an empty string still shows it, with no text.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener replaces the automatic dismiss, so it must call dialog.dismiss()
                    // itself if the dialog should close; with no listener the tap only dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}

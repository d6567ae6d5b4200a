package com.galsatix.jctc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * A dialog that hands every key press to its listener, even when it is not cancelable. The splash
 * page uses it for the privacy dialog, where back twice exits the app.
 */
public class BackDialog extends Dialog {

    private DialogOnKeyDownListener dialogOnKeyDownListener;

    public BackDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogOnKeyDownListener(DialogOnKeyDownListener dialogOnKeyDownListener) {
        this.dialogOnKeyDownListener = dialogOnKeyDownListener;
    }

    /**
     * Forwards the key to the listener. Back is consumed here, so the dialog itself does nothing
     * with it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dialogOnKeyDownListener != null) {
            dialogOnKeyDownListener.onKeyDownListener(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface DialogOnKeyDownListener {
        void onKeyDownListener(int keyCode, KeyEvent event);
    }
}

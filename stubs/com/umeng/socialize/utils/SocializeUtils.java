/* Stand-in for the Umeng share SDK: no artifact is served, and its sign-in needs the WeChat or QQ app. */
package com.umeng.socialize.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

public class SocializeUtils {

    /**
     * Shows the dialog unless it is showing or its activity is finishing; a window that cannot be
     * shown is let go.
     */
    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity owner = dialog.getOwnerActivity();
        if (owner != null && owner.isFinishing()) {
            return;
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog if it is showing; a window already gone is let go.
     */
    public static void safeCloseDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a long-duration Toast; the caller must be on a thread with a Looper, normally the main
 * one.
 */
package jst.com.paylibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class T {

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}

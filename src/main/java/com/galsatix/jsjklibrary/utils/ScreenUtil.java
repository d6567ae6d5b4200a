/*
 * Screen measurements taken from the context's current DisplayMetrics.
 */
package com.galsatix.jsjklibrary.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}

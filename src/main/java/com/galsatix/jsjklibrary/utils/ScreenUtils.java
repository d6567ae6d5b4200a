package com.galsatix.jsjklibrary.utils;

import android.content.Context;

/**
 * 屏幕单位换算
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

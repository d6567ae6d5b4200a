/*
 * Delegates to ScreenUtil.dip2px, so both give identical rounding.
 */
package com.galsatix.jsjklibrary.utils;

import android.content.Context;

/**
 * 屏幕单位换算
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtil.dip2px(context, dpValue);
    }
}

/*
 * Keeps one Context in a static field for the JavaScript bridge code.
 */
package com.galsatix.jctc.helper;

import android.content.Context;

/**
 * JS 交互使用的应用上下文
 */
public class JsHelper {

    private static Context mContext;

    /**
     * 保存应用上下文，由 GlobalApplication 初始化时设置
     */
    public static void setContext(Context context) {
        // Stores the application context so the static field never holds an Activity.
        mContext = context.getApplicationContext();
    }
}

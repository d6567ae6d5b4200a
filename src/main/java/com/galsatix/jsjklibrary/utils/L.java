/*
 * Thin wrappers over android.util.Log: one error overload uses the fixed tag "jctc", one info
 * overload uses the caller class's simple name as tag, the others pass the tag through.
 */
package com.galsatix.jsjklibrary.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    private static final String TAG = "jctc";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 以类名作为 tag
     */
    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

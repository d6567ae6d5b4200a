/*
 * Reads and writes strings and booleans in one private SharedPreferences file named by
 * PREFERENCE_NAME, fetched from the context on every call. Writes use commit(), which saves
 * synchronously and returns whether it succeeded, so a read right after sees the new value.
 */
package com.galsatix.jsjklibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用共用的 SharedPreferences
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "jsjk_app_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有该键时返回 ""
     */
    public static String getAppString(Context context, String key) {
        return getAppString(context, key, "");
    }

    public static String getAppString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean putAppString(Context context, String key, String value) {
        // commit blocks the calling thread on disk I/O, unlike apply, which returns at once.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getAppBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static boolean putAppBoolean(Context context, String key, boolean value) {
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }
}

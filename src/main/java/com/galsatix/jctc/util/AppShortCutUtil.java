/*
 * Updates the launcher icon badge by broadcasting BADGE_COUNT_UPDATE with the count, the package
 * name and the launcher activity class; the count is sent exactly as given.
 */
package com.galsatix.jctc.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public class AppShortCutUtil {

    /**
     * 通过广播设置启动图标上的未读数，0 清除
     */
    public static void setCount(int count, Context context) {
        // getLaunchIntentForPackage returns null when the app has no launcher activity, and
        // getComponent then throws.
        ComponentName launcher = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}

/* Stand-in for the Umeng common SDK: the served common 9.3.8 jar fails the JVM bytecode verifier, and analytics reports to the vendor servers. */
package com.umeng.analytics;

import android.content.Context;

/**
 * Page statistics: there is no analytics server here, so nothing is recorded.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

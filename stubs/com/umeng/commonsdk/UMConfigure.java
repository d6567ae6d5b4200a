/* Stand-in for the Umeng common SDK: the served common 9.3.8 jar fails the JVM bytecode verifier, and analytics reports to the vendor servers. */
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Keeps the app key and channel; nothing is reported.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String sAppKey;
    private static String sChannel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
    }
}

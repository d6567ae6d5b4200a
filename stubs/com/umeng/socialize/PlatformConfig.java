/* Stand-in for the Umeng share SDK: no artifact is served, and its sign-in needs the WeChat or QQ app. */
package com.umeng.socialize;

/**
 * The app ids and secrets of the sign-in platforms.
 */
public class PlatformConfig {

    private static String sWeixinId;
    private static String sWeixinSecret;
    private static String sQQId;
    private static String sQQKey;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }

    public static void setQQZone(String appId, String appKey) {
        sQQId = appId;
        sQQKey = appKey;
    }
}

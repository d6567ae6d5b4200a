/* Stand-in for the Baidu navigation SDK: no artifact is served; it only hands over to the Baidu Map app. */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;

public class BaiduMapNavigation {

    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    /**
     * Opens the Baidu Map app. The route itself is the app's business, which the stand-in cannot
     * hand over.
     *
     * @throws BaiduMapAppNotSupportNaviException when the app is not installed
     */
    public static void openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(BAIDU_MAP_PACKAGE);
        if (intent == null) {
            throw new BaiduMapAppNotSupportNaviException("Baidu Map app is not installed");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Converts GCJ-02 points to BD-09 and measures distances with Baidu's DistanceUtil; the conversion
 * is the forward step of MapDecryptUtil.bd_decrypt, adding the corrections subtracted there and
 * then the fixed offsets.
 */
package com.galsatix.jctc.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 百度地图坐标工具
 */
public class MapUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 火星坐标(GCJ-02)转为百度坐标(BD-09)
     */
    public static LatLng convertAmpToBaiduLoc(LatLng amapLatLng) {
        double x = amapLatLng.longitude;
        double y = amapLatLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * 两点间距离，单位米
     */
    public static double getLatLngDistance(LatLng start, LatLng end) {
        return DistanceUtil.getDistance(start, end);
    }
}

/*
 * Converts Baidu coordinates to GCJ-02 and launches the Baidu, Amap or Tencent map app with a
 * route from one TipBean to another. Each jump method encodes both addresses with Uri.encode,
 * writes each point's latitude and longitude into that app's URI scheme and hands the string to
 * startMap, which fires an ACTION_VIEW intent. The jump methods convert no coordinates themselves,
 * so the caller must pass points already in the system each app expects.
 */
package com.galsatix.jctc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galsatix.jctc.bean.LatLonPointBean;
import com.galsatix.jctc.bean.TipBean;
import com.galsatix.jsjklibrary.utils.CheckApkExistUtils;

/**
 * 坐标系转换与第三方地图导航
 */
public class MapDecryptUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 百度坐标(BD-09)转为火星坐标(GCJ-02)，高德、腾讯地图使用
     */
    public static LatLonPointBean bd_decrypt(LatLonPointBean bdPoint) {
        // Removes the fixed offsets that MapUtils.convertAmpToBaiduLoc adds, then works in polar
        // form: z is the distance from the origin with a small latitude-dependent correction,
        // theta the angle with a small longitude-dependent correction.
        double x = bdPoint.getLongitude() - 0.0065;
        double y = bdPoint.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // z·sin θ rebuilds the latitude-side value from y and z·cos θ the longitude-side value
        // from x, passed in that order.
        return new LatLonPointBean(z * Math.sin(theta), z * Math.cos(theta));
    }

    /**
     * 是否已安装该应用
     */
    public static boolean checkApkExist(Context context, String packageName) {
        return CheckApkExistUtils.checkApkExist(context, packageName);
    }

    /**
     * 打开百度地图路线规划，坐标为百度坐标
     */
    public static void jumpToBaiduMap(Context context, TipBean start, TipBean end, String mode) {
        // mode is inserted unencoded, so it must already be a valid query value.
        String uri = "baidumap://map/direction?origin=name:" + Uri.encode(start.getAddress())
                + "|latlng:" + start.getPoint().getLatitude() + "," + start.getPoint().getLongitude()
                + "&destination=name:" + Uri.encode(end.getAddress())
                + "|latlng:" + end.getPoint().getLatitude() + "," + end.getPoint().getLongitude()
                + "&coord_type=bd09ll&mode=" + mode + "&src=" + context.getPackageName();
        startMap(context, uri);
    }

    /**
     * 打开高德地图路线规划，坐标为火星坐标；type 为出行方式，0 驾车
     */
    public static void jumpToGaodeMap(Context context, TipBean start, TipBean end, int type) {
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + start.getPoint().getLatitude() + "&slon=" + start.getPoint().getLongitude()
                + "&sname=" + Uri.encode(start.getAddress())
                + "&dlat=" + end.getPoint().getLatitude() + "&dlon=" + end.getPoint().getLongitude()
                + "&dname=" + Uri.encode(end.getAddress())
                + "&dev=0&t=" + type;
        startMap(context, uri);
    }

    /**
     * 打开腾讯地图驾车路线规划，坐标为火星坐标
     */
    public static void jumpToTengxunMap(Context context, TipBean start, TipBean end) {
        String uri = "qqmap://map/routeplan?type=drive"
                + "&from=" + Uri.encode(start.getAddress())
                + "&fromcoord=" + start.getPoint().getLatitude() + "," + start.getPoint().getLongitude()
                + "&to=" + Uri.encode(end.getAddress())
                + "&tocoord=" + end.getPoint().getLatitude() + "," + end.getPoint().getLongitude()
                + "&referer=" + context.getPackageName();
        startMap(context, uri);
    }

    /**
     * 调用方传入的是 Application，需要 NEW_TASK
     */
    private static void startMap(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

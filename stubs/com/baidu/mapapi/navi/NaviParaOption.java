/* Stand-in for the Baidu navigation SDK: no artifact is served; it only hands over to the Baidu Map app. */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/**
 * Start and end of a navigation.
 */
public class NaviParaOption {

    private LatLng mStartPoint;
    private String mStartName;
    private LatLng mEndPoint;
    private String mEndName;

    public NaviParaOption startPoint(LatLng startPoint) {
        mStartPoint = startPoint;
        return this;
    }

    public NaviParaOption startName(String startName) {
        mStartName = startName;
        return this;
    }

    public NaviParaOption endPoint(LatLng endPoint) {
        mEndPoint = endPoint;
        return this;
    }

    public NaviParaOption endName(String endName) {
        mEndName = endName;
        return this;
    }
}

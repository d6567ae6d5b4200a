/* Stand-in for the Baidu map SDK: no artifact is served and its GL map needs a device. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private final String mTitle;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, String title) {
        super(map);
        mPosition = position;
        mIcon = icon;
        mTitle = title;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public String getTitle() {
        return mTitle;
    }
}

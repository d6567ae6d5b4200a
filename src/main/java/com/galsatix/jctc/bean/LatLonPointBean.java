/*
 * Latitude and longitude pair fixed by the constructor, with latitude first; there are no setters,
 * so a point never changes after it is created.
 */
package com.galsatix.jctc.bean;

/**
 * 经纬度坐标点
 */
public class LatLonPointBean {
    private double latitude;

    private double longitude;

    public LatLonPointBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

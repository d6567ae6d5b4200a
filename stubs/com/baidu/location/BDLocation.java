/* Stand-in for the Baidu location SDK: no artifact is served and it needs its native library and a device. */
package com.baidu.location;

import android.location.Location;

/**
 * A fix taken from an Android Location. No address lookup is done here, so the address parts are
 * empty.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        direction = location.getBearing();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Bearing in degrees, clockwise from north. */
    public float getDirection() {
        return direction;
    }

    public String getAddrStr() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }
}

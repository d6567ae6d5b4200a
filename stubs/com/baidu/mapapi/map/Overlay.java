/* Stand-in for the Baidu map SDK: no artifact is served and its GL map needs a device. */
package com.baidu.mapapi.map;

/**
 * Something drawn on a BaiduMap.
 */
public abstract class Overlay {

    private final BaiduMap mMap;

    Overlay(BaiduMap map) {
        mMap = map;
    }

    /**
     * Takes this overlay off its map.
     */
    public void remove() {
        mMap.removeOverlay(this);
    }
}

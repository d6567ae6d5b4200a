/* Stand-in for the Baidu map SDK: no artifact is served and its GL map needs a device. */
package com.baidu.mapapi.map;

/**
 * Describes an overlay to add with BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}

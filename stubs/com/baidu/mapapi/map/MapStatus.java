/* Stand-in for the Baidu map SDK: no artifact is served and its GL map needs a device. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Centre, zoom and the screen point where the centre is drawn. In a status built as an update,
 * a null target or targetScreen and a zoom of 0 mean "keep the map's current value".
 */
public class MapStatus {

    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    public static class Builder {

        private LatLng mTarget;
        private float mZoom;
        private Point mTargetScreen;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            mTargetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom, mTargetScreen);
        }
    }
}

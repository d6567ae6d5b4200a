/* Stand-in for the Baidu map SDK: no artifact is served and its GL map needs a device. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view holding its BaiduMap; it draws no map tiles.
 */
public class MapView extends View {

    private final BaiduMap mMap = new BaiduMap();
    private LogoPosition mLogoPosition;
    private boolean mShowZoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void setLogoPosition(LogoPosition position) {
        mLogoPosition = position;
    }

    public void showZoomControls(boolean show) {
        mShowZoomControls = show;
    }

    /** Nothing renders here, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing renders here, so there is nothing to pause. */
    public void onPause() {
    }

    /**
     * Takes every overlay off the map.
     */
    public void onDestroy() {
        mMap.clear();
    }
}

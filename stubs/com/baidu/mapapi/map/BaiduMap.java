/* Stand-in for the Baidu map SDK: no artifact is served and its GL map needs a device. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map behind a MapView: it keeps its overlays, its status, its listeners, the device location
 * it shows and its configuration. Status changes are reported to the OnMapStatusChangeListener on
 * the main looper, as a user move would be.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        /** The reason given to the two-argument start: a user gesture moved the map. */
        int REASON_GESTURE = 1;

        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    /** No centre until the app sets one; a city-wide zoom. */
    private MapStatus mMapStatus = new MapStatus(null, 12, null);
    private float mMaxZoom = 21;
    private float mMinZoom = 3;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    /**
     * Removes every overlay.
     */
    public void clear() {
        mOverlays.clear();
    }

    /**
     * @return the markers now on the map, in the order they were added
     */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return Collections.unmodifiableList(markers);
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyStatus(update.mapStatus);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        applyStatus(update.mapStatus);
    }

    /**
     * Takes the update's set values over the current ones (zoom kept within the zoom range) and
     * reports start, change and finish to the status listener on the main looper.
     */
    private void applyStatus(MapStatus update) {
        final MapStatus oldStatus = mMapStatus;
        LatLng target = update.target != null ? update.target : oldStatus.target;
        float zoom = update.zoom > 0 ? Math.max(mMinZoom, Math.min(mMaxZoom, update.zoom)) : oldStatus.zoom;
        Point targetScreen = update.targetScreen != null ? update.targetScreen : oldStatus.targetScreen;
        final MapStatus newStatus = new MapStatus(target, zoom, targetScreen);
        mMapStatus = newStatus;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = mOnMapStatusChangeListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(oldStatus);
                    listener.onMapStatusChangeStart(oldStatus, OnMapStatusChangeListener.REASON_GESTURE);
                    listener.onMapStatusChange(newStatus);
                    listener.onMapStatusChangeFinish(newStatus);
                }
            }
        });
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        mMaxZoom = max;
        mMinZoom = min;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    /**
     * @return the device location last set, shown when the location layer is enabled
     */
    public MyLocationData getMyLocationData() {
        return mMyLocationData;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * @return the listener a marker tap goes to
     */
    public OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /**
     * @return the listener a tap on the map goes to
     */
    public OnMapClickListener getOnMapClickListener() {
        return mOnMapClickListener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mOnMapStatusChangeListener = listener;
    }

    /**
     * This map has no tiles to load, so the callback is told on the main looper that it is loaded.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }
}

/* Stand-in for the Baidu search SDK: no artifact is served and its geocoder needs the vendor servers. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Reverse geocoding without an address service: the answer echoes the point with an empty city.
 */
public class GeoCoder {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * Answers the listener on the main looper.
     *
     * @return true: the search was sent
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.city = "";
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.mLocation, address);
        result.error = SearchResult.ERRORNO.NO_ERROR;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /**
     * Releases the geocoder: answers not yet delivered are dropped.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}

/* Stand-in for the Baidu location SDK: no artifact is served and it needs its native library and a device. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers Android's last known location (GPS, else network) as a BDLocation on the main looper
 * once per start(). Nothing is delivered when the device knows no location.
 */
public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location == null) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(new BDLocation(location));
                }
            }
        });
    }

    /**
     * Drops a fix not yet delivered.
     */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }
}

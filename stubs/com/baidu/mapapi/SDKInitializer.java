/* Stand-in for the Baidu map SDK: no artifact is served and its GL map needs a device. */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context for the map classes that need resources
 * (BitmapDescriptorFactory.fromResource).
 */
public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * @return the context given to initialize, or null before it
     */
    public static Context getContext() {
        return sContext;
    }
}

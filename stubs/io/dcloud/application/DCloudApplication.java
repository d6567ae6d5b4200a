/* Stand-in for the DCloud 5+ runtime: no artifact is served and the host runtime needs its own assets and vendor libraries. */
package io.dcloud.application;

import android.app.Application;

/**
 * The host runtime's Application, reachable from anywhere through getInstance().
 */
public class DCloudApplication extends Application {

    private static DCloudApplication sInstance;

    public DCloudApplication() {
        sInstance = this;
    }

    public static DCloudApplication getInstance() {
        return sInstance;
    }
}

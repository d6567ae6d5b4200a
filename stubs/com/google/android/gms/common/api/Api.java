/* Stand-in for Google app indexing: no artifact is served and it needs the Play services app. */
package com.google.android.gms.common.api;

/**
 * A service API a GoogleApiClient can be built with.
 */
public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}

/* Stand-in for Google app indexing: no artifact is served and it needs the Play services app. */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    private AppIndex() {
    }
}

/* Stand-in for Google app indexing: no artifact is served and it needs the Play services app. */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A client for the APIs it was built with. It is never connected: there are no Play services here.
 */
public class GoogleApiClient {

    private final Context mContext;
    private final List<Api> mApis;

    private GoogleApiClient(Context context, List<Api> apis) {
        mContext = context;
        mApis = apis;
    }

    public static class Builder {

        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mApis);
        }
    }
}

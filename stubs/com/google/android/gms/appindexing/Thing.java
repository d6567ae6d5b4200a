/* Stand-in for Google app indexing: no artifact is served and it needs the Play services app. */
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * An indexed thing: a name and a URL.
 */
public class Thing {

    private final String mName;
    private final Uri mUrl;

    private Thing(String name, Uri url) {
        mName = name;
        mUrl = url;
    }

    public static class Builder {

        private String mName;
        private Uri mUrl;

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            mUrl = url;
            return this;
        }

        public Thing build() {
            return new Thing(mName, mUrl);
        }
    }
}

/* Stand-in for the Baidu map SDK: no artifact is served and its GL map needs a device. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * A marker image.
 */
public class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
    }
}

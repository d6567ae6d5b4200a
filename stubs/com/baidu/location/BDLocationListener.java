/* Stand-in for the Baidu location SDK: no artifact is served and it needs its native library and a device. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

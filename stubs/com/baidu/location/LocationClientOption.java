/* Stand-in for the Baidu location SDK: no artifact is served and it needs its native library and a device. */
package com.baidu.location;

/**
 * Options kept as given; the stand-in client delivers one fix per start whatever they say.
 */
public class LocationClientOption {

    private boolean openGps;
    private String coorType;
    private int scanSpan;
    private boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}

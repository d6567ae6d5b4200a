/* Stand-in for the Baidu navigation SDK: no artifact is served; it only hands over to the Baidu Map app. */
package com.baidu.mapapi.navi;

/**
 * Thrown when the Baidu Map app is not there to navigate.
 */
public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}

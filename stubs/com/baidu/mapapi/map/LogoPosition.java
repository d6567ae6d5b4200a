/* Stand-in for the Baidu map SDK: no artifact is served and its GL map needs a device. */
package com.baidu.mapapi.map;

/**
 * Where the map draws its logo (the spelling is the one the app calls).
 */
public enum LogoPosition {
    logoPostionleftBottom
}

/* Stand-in for the Baidu map SDK: no artifact is served and its GL map needs a device. */
package com.baidu.mapapi.map;

/**
 * A point of interest tapped on the map. This map draws none, so none is ever tapped.
 */
public class MapPoi {
}

/* Stand-in for the Baidu search SDK: no artifact is served and its geocoder needs the vendor servers. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The result of an address-to-point search, which this stand-in never runs.
 */
public class GeoCodeResult extends SearchResult {
}

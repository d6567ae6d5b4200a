/* Stand-in for the Baidu search SDK: no artifact is served and its geocoder needs the vendor servers. */
package com.baidu.mapapi.search.core;

/**
 * The outcome of a search.
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error;
}

/* Stand-in for the Baidu search SDK: no artifact is served and its geocoder needs the vendor servers. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The address found for a point.
 */
public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String city;
    }

    private final LatLng mLocation;
    private final AddressComponent mAddressDetail;

    ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail) {
        mLocation = location;
        mAddressDetail = addressDetail;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }
}

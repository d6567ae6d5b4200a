/*
 * Has setters only, so its values leave the object only through the JSON conversion. The fields
 * default to 0, 0.0 and null when they are never set.
 */
package com.galsatix.jctc.bean;

/**
 * 返回给H5的定位信息，由JsonUtils转为{"type":..,"data":{"latitude":..,"longitude":..,"address":..}}
 */
public class LocationInfo {
    private int type;

    /**
     * Data is an inner, non-static class, so it is created from an existing LocationInfo, as
     * info.new Data().
     */
    private Data data;

    public void setType(int type) {
        this.type = type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 定位数据
     */
    public class Data {
        private double latitude;

        private double longitude;

        private String address;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}

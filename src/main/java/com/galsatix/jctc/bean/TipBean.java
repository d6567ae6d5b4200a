/*
 * Address and LatLonPointBean pair, both fixed at construction; nothing checks either one for
 * null.
 */
package com.galsatix.jctc.bean;

/**
 * 导航的起点或终点：地址和坐标
 */
public class TipBean {
    private String address;

    private LatLonPointBean point;

    public TipBean(String address, LatLonPointBean point) {
        this.address = address;
        this.point = point;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPointBean getPoint() {
        return point;
    }
}

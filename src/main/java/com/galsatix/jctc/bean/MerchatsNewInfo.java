/*
 * Data holder for one nearby merchant: id, name, address, phone number, distance and coordinates.
 * Distance is stored as a string and parsed only when drawn, through MerchartsAdapter and
 * ParkingAdapter.getDistanceText, so it must hold a number of metres. Coordinates are doubles that
 * stay 0.0 when they are never set.
 */
package com.galsatix.jctc.bean;

/**
 * 周边商户信息
 */
public class MerchatsNewInfo {
    private String merchatsId;

    private String shopName;

    private String shopAddress;

    /**
     * 联系电话
     */
    private String contractTel;

    /**
     * 距离（米）
     */
    private String range;

    private double merchatsLongtitude;

    private double merchatsLatitude;

    public String getMerchatsId() {
        return merchatsId;
    }

    public void setMerchatsId(String merchatsId) {
        this.merchatsId = merchatsId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getContractTel() {
        return contractTel;
    }

    public void setContractTel(String contractTel) {
        this.contractTel = contractTel;
    }

    /**
     * Returned unparsed. getDistanceText later truncates it, so "999.9" displays as "999m".
     */
    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public double getMerchatsLongtitude() {
        return merchatsLongtitude;
    }

    public void setMerchatsLongtitude(double merchatsLongtitude) {
        this.merchatsLongtitude = merchatsLongtitude;
    }

    public double getMerchatsLatitude() {
        return merchatsLatitude;
    }

    public void setMerchatsLatitude(double merchatsLatitude) {
        this.merchatsLatitude = merchatsLatitude;
    }
}

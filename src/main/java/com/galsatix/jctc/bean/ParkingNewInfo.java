/*
 * Data holder for one parking lot as used by list rows and map markers: identity, type, address,
 * coordinates, space counts, fee rule and feature flags. The counts and distance are strings. When
 * ParkingAdapter draws a row, it parses rang as a double and carseatLeft as an int, so both need
 * numeric text. Feature flags such as isRecommend and ifelec are strings meaning yes only when
 * "1", while isSupportHold and isParse are real booleans.
 */
package com.galsatix.jctc.bean;

/**
 * 停车场信息（附近车场列表和地图标注）
 */
public class ParkingNewInfo {
    /**
     * 车场编号（parkelecid）
     */
    private String parkElecId;

    /**
     * 类型："01"路边，"02"室内
     */
    private String type;

    private String parkName;

    private String parkAddre;

    /**
     * Coordinates stay 0.0 when never set; no range check is done.
     */
    private double parkLongtitude;

    private double parkLatitude;

    /**
     * 距离（米）
     */
    private String rang;

    /**
     * 总车位数
     */
    private String carseatSum;

    /**
     * 空余车位数
     */
    private String carseatLeft;

    /**
     * 是否支持代扣
     */
    private boolean isSupportHold;

    private boolean isParse;

    private String fareRuleId;

    /**
     * 收费规则说明
     */
    private String fareRuleDesc;

    private String chargeShow;

    /**
     * "1"为推荐车场
     */
    private String isRecommend;

    /**
     * "1"为有充电桩
     */
    private String ifelec;

    /**
     * "1"为支持月卡
     */
    private String ifsupportmonth;

    /**
     * "1"为支持车位租赁
     */
    private String ifsuportrent;

    public String getParkElecId() {
        return parkElecId;
    }

    public void setParkElecId(String parkElecId) {
        this.parkElecId = parkElecId;
    }

    /**
     * Returns the raw code string, such as "01" or "02"; nothing here maps it to ParkingOrderType.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkAddre() {
        return parkAddre;
    }

    public void setParkAddre(String parkAddre) {
        this.parkAddre = parkAddre;
    }

    public double getParkLongtitude() {
        return parkLongtitude;
    }

    public void setParkLongtitude(double parkLongtitude) {
        this.parkLongtitude = parkLongtitude;
    }

    public double getParkLatitude() {
        return parkLatitude;
    }

    public void setParkLatitude(double parkLatitude) {
        this.parkLatitude = parkLatitude;
    }

    /**
     * Returned unparsed. getDistanceText truncates it to whole metres, so "999.9" displays as
     * "999m", and null or non-numeric text throws there.
     */
    public String getRang() {
        return rang;
    }

    public void setRang(String rang) {
        this.rang = rang;
    }

    /**
     * Shown between "/共" and "车位" without parsing, so any text appears as is; a null value appears
     * as the word "null".
     */
    public String getCarseatSum() {
        return carseatSum;
    }

    public void setCarseatSum(String carseatSum) {
        this.carseatSum = carseatSum;
    }

    /**
     * ParkingAdapter shows this text and also passes it to Integer.parseInt to pick a colour, so
     * "", null or "2.0" throw inside getView.
     */
    public String getCarseatLeft() {
        return carseatLeft;
    }

    public void setCarseatLeft(String carseatLeft) {
        this.carseatLeft = carseatLeft;
    }

    public boolean isSupportHold() {
        return isSupportHold;
    }

    public void setIsSupportHold(boolean isSupportHold) {
        this.isSupportHold = isSupportHold;
    }

    public void setIsParse(boolean isParse) {
        this.isParse = isParse;
    }

    public void setFareRuleId(String fareRuleId) {
        this.fareRuleId = fareRuleId;
    }

    public String getFareRuleDesc() {
        return fareRuleDesc;
    }

    public void setFareRuleDesc(String fareRuleDesc) {
        this.fareRuleDesc = fareRuleDesc;
    }

    public void setChargeShow(String chargeShow) {
        this.chargeShow = chargeShow;
    }

    /**
     * Kept as text, so checks must compare strings: "1" is recommended, and null stays null when
     * the server sends nothing.
     */
    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getIfelec() {
        return ifelec;
    }

    public void setIfelec(String ifelec) {
        this.ifelec = ifelec;
    }

    public String getIfsupportmonth() {
        return ifsupportmonth;
    }

    public void setIfsupportmonth(String ifsupportmonth) {
        this.ifsupportmonth = ifsupportmonth;
    }

    public String getIfsuportrent() {
        return ifsuportrent;
    }

    public void setIfsuportrent(String ifsuportrent) {
        this.ifsuportrent = ifsuportrent;
    }
}

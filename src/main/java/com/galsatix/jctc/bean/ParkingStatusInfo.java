/*
 * Data holder for the order currently in progress, received from the server: ids, order type,
 * status, times, fee and timer state. Most times are kept as strings exactly as received. Elapsed
 * seconds, the fee in fen, the timer mode and the withhold flag are ints. parkingType picks the
 * timer mode, and outValidTime supplies the deadline used by the departure countdown, so the two
 * belong together.
 */
package com.galsatix.jctc.bean;

import com.galsatix.jctc.enums.ParkingOrderType;

/**
 * 进行中的停车（或充电）订单
 */
public class ParkingStatusInfo {
    private String orderId;

    /**
     * 路边停车或室内停车
     */
    private ParkingOrderType orderType;

    /**
     * 订单状态："03"停车中，"00"未入场
     */
    private String orderStatus;

    /**
     * 服务器当前时间
     */
    private String currentTime;

    /**
     * 入场时间（充电订单为开始充电时间）
     */
    private String inTime;

    private String carseatId;

    private String parkTime;


    private String carNo;

    private String amtmsg;

    /**
     * 当前费用（分）
     */
    private int currentamt;

    private String parkName;

    /**
     * 已停车时长（秒）
     */
    private int intervalTimeStamp;

    /**
     * 计时类型：0-停车计时，1-离场倒计时，2-超时计时
     */
    private int parkingType;

    /**
     * 离场截止时间，为空时只做停车计时
     */
    private String outValidTime;

    /**
     * 是否已开通代扣：1为已开通（缴费按钮显示"手动缴费"）
     */
    private int ifWithhold;

    /**
     * 锁车状态："1"可锁车，"2"已锁车
     */
    private String iflockcar;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * An enum rather than the raw ordtype code; it is null when never set.
     */
    public ParkingOrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(ParkingOrderType orderType) {
        this.orderType = orderType;
    }

    /**
     * Status codes are strings, so leading zeros matter: "3" does not match "03".
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setCarseatId(String carseatId) {
        this.carseatId = carseatId;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }


    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getAmtmsg() {
        return amtmsg;
    }

    public void setAmtmsg(String amtmsg) {
        this.amtmsg = amtmsg;
    }

    /**
     * In fen, so 1250 means 12.50 yuan. As an int it holds up to 2147483647 fen, about 21.47
     * million yuan.
     */
    public int getCurrentamt() {
        return currentamt;
    }

    public void setCurrentamt(int currentamt) {
        this.currentamt = currentamt;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    /**
     * Elapsed seconds: 3725 is 1 h 2 min 5 s.
     */
    public int getIntervalTimeStamp() {
        return intervalTimeStamp;
    }

    public void setIntervalTimeStamp(int intervalTimeStamp) {
        this.intervalTimeStamp = intervalTimeStamp;
    }

    /**
     * Defaults to 0 when never set, which is the plain parking-timer mode.
     */
    public int getParkingType() {
        return parkingType;
    }

    public void setParkingType(int parkingType) {
        this.parkingType = parkingType;
    }

    public String getOutValidTime() {
        return outValidTime;
    }

    public void setOutValidTime(String outValidTime) {
        this.outValidTime = outValidTime;
    }

    /**
     * Only 1 means withholding is active. 0, the default when the value is unset, and any other
     * value mean it is not.
     */
    public int getIfWithhold() {
        return ifWithhold;
    }

    public void setIfWithhold(int ifWithhold) {
        this.ifWithhold = ifWithhold;
    }

    /**
     * "1" and "2" are compared as text; the value is null when the server sends no lock state.
     */
    public String getIflockcar() {
        return iflockcar;
    }

    public void setIflockcar(String iflockcar) {
        this.iflockcar = iflockcar;
    }
}

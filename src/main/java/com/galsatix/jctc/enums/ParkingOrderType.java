package com.galsatix.jctc.enums;

/**
 * 停车订单类型
 */
public enum ParkingOrderType {
    /**
     * 路边停车（ordtype为10）
     */
    CURB_PARKING,

    /**
     * 室内停车
     */
    INDDOR_PARKING
}

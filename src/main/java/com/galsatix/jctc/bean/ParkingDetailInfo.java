package com.galsatix.jctc.bean;

/**
 * 停车场详情（GlobalApplication.mEndParkInfo的类型，目前不带字段）
 */
public class ParkingDetailInfo {
}

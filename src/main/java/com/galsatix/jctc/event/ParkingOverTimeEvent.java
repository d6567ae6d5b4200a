package com.galsatix.jctc.event;

/**
 * 停车订单超时提醒
 */
public class ParkingOverTimeEvent {
}

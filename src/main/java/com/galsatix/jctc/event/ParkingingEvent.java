/*
 * Event object with one isParking flag, fixed when the event is created.
 */
package com.galsatix.jctc.event;

/**
 * 停车状态有变化（推送6001/6004或计时结束），首页重新查询停车订单
 */
public class ParkingingEvent {
    private boolean isParking;

    public ParkingingEvent(boolean isParking) {
        this.isParking = isParking;
    }
}

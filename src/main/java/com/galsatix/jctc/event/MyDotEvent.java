/*
 * Event object with one show or hide flag, set once in the constructor.
 */
package com.galsatix.jctc.event;

/**
 * "我的"标签红点：true显示，false不显示
 */
public class MyDotEvent {
    private boolean isShowDot;

    public MyDotEvent(boolean isShowDot) {
        this.isShowDot = isShowDot;
    }
}

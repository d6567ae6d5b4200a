/*
 * Event wrapping one push payload string. ReceiveGTIntentService builds it from the UTF-8 decoded
 * bytes and posts it on the default EventBus.
 */
package com.galsatix.jctc.event;

/**
 * 个推透传消息，转给H5页面
 */
public class ReceiveGTIntentDataEvent {
    private String pushMsg;

    public ReceiveGTIntentDataEvent(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getPushMsg() {
        return pushMsg;
    }
}

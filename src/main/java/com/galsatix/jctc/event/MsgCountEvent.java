/*
 * Event object carrying an unread count as an int, fixed at construction.
 */
package com.galsatix.jctc.event;

/**
 * 未读消息数
 */
public class MsgCountEvent {
    private int msgCount;

    public MsgCountEvent(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getMsgCount() {
        return msgCount;
    }
}

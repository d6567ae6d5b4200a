/*
 * Event object with one flag, set once in the constructor and never changed.
 */
package com.galsatix.jctc.event;

/**
 * 收到新年红包推送（40001）
 */
public class NewYearRedEnvelopesEvent {
    private boolean isShow;

    public NewYearRedEnvelopesEvent(boolean isShow) {
        this.isShow = isShow;
    }
}

/*
 * Event with one boolean, fixed at construction and read through getSurroundBack.
 */
package com.galsatix.jctc.event;

/**
 * 从周边页面返回首页
 */
public class SurroundBackEvent {
    private boolean surroundBack;

    public SurroundBackEvent(boolean surroundBack) {
        this.surroundBack = surroundBack;
    }

    public boolean getSurroundBack() {
        return surroundBack;
    }
}

/*
 * Event with one boolean, set once in the constructor and read through getSurroundTabGone.
 */
package com.galsatix.jctc.event;

/**
 * 隐藏底部标签栏
 */
public class SurroundTabGoneEvent {
    private boolean surroundTabGone;

    public SurroundTabGoneEvent(boolean surroundTabGone) {
        this.surroundTabGone = surroundTabGone;
    }

    public boolean getSurroundTabGone() {
        return surroundTabGone;
    }
}

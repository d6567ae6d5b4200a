/*
 * Adds one call, startScroll, that turns the text into a looping marquee.
 */
package com.galsatix.jctc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：startScroll 后单行水平循环滚动。
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts an endless single-line marquee of the current text.
     */
    public void startScroll() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        // TextView runs a marquee only while selected or focused, so selecting it starts the
        // scrolling without taking focus.
        setSelected(true);
    }
}

/*
 * Lets swiping on the main pager be switched off while setCurrentItem still changes pages from
 * code.
 */
package com.galsatix.jctc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主页面的 ViewPager：setSetNoScroll(true) 后不能左右滑动翻页，只能由代码切换。
 */
public class MainCustomViewPager extends ViewPager {

    private boolean noScroll = false;

    public MainCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSetNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when disabled declines the touch and skips ViewPager's handling
        // entirely; the same check in onInterceptTouchEvent keeps child views receiving their
        // events.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}

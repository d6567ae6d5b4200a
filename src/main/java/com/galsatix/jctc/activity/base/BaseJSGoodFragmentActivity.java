/*
 * Calls initView then initData from onCreate, with no status-bar or root-layout setup.
 * setCustomView here replaces the whole content view with the given layout, so unlike
 * BaseJSGoodActivity there is no separate title-bar slot. initData and onClick default to doing
 * nothing.
 */
package com.galsatix.jctc.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 基础FragmentActivity：onCreate 中依次调用 initView、initData。
 */
public abstract class BaseJSGoodFragmentActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * 初始化界面，用 setCustomView 设置页面布局
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据，在 initView 之后调用
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 设置页面布局
     *
     * @param layoutResId 布局id
     */
    protected void setCustomView(int layoutResId) {
        setContentView(layoutResId);
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * A base fragment whose only state is the FrameLayout root made in onCreateView. setCustomView and
 * findContentViewById both read that field, so they work only from initView or initData onward,
 * never before the view is created. The empty onClick lets subclasses pass this fragment as a
 * listener and override only what they need.
 */
package com.galsatix.jsjklibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 基础Fragment：onCreateView 建立根布局，依次调用 initView、initData。
 * initView 用 setCustomView 放入页面布局，再用 findContentViewById 取控件。
 */
public abstract class BaseJSJKFragment extends Fragment implements View.OnClickListener {

    /**
     * 根布局，setCustomView 把页面布局放在这里
     */
    private FrameLayout mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call makes a new root, so every recreated view starts empty and initView inflates
        // the page into it again.
        mRootView = new FrameLayout(getActivity());
        initView(savedInstanceState);
        initData(savedInstanceState);
        return mRootView;
    }

    /**
     * 初始化界面
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据，在 initView 之后调用
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 设置页面布局
     *
     * @param layoutResId 布局id
     */
    protected void setCustomView(int layoutResId) {
        // attachToRoot true adds the layout as a child of the root; calling it twice stacks both
        // layouts in the FrameLayout.
        getLayoutInflater().inflate(layoutResId, mRootView, true);
    }

    /**
     * 在页面布局中查找控件
     */
    protected View findContentViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 在主线程执行；页面已离开其 Activity（getActivity() 为 null）时不再执行，
     * 供网络回调和计时器使用。
     */
    protected void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    @Override
    public void onClick(View v) {
    }
}

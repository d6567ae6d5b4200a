/*
 * Builds each page in a fixed order: transparent status bar, an empty vertical LinearLayout as
 * content view, then the subclass's initView and initData. Subclasses fill the root from initView
 * with setCustomTitleBar and setCustomView. The title bar goes in at index 0 and the page is
 * appended with weight 1, so the title stays on top and the page fills the rest in either call
 * order. onClick is an empty default so subclasses can call super.onClick before their own switch.
 */
package com.galsatix.jctc.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galsatix.jsjklibrary.utils.StatusBarUtil;

/**
 * 基础Activity：onCreate 中先 setStatusBar，再放入根布局，然后依次调用 initView、initData。
 * 根布局从上到下是标题栏（setCustomTitleBar）和页面布局（setCustomView）。
 */
public abstract class BaseJSGoodActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 根布局，也是弹窗显示的锚点
     */
    protected ViewGroup mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        // mContentView must exist before initView runs, since both setCustom methods add into it.
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        mContentView = rootView;
        setContentView(mContentView);
        initView(savedInstanceState);
        initData(savedInstanceState);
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
     * 设置页面布局，占满标题栏以下的部分
     *
     * @param layoutResId 布局id
     */
    protected void setCustomView(int layoutResId) {
        // Inflating with the parent but without attaching resolves the layout's params against a
        // LinearLayout. addView then replaces them with height 0 and weight 1 so the page takes
        // the height left under the title bar.
        View view = getLayoutInflater().inflate(layoutResId, mContentView, false);
        mContentView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * 设置原生标题栏，放在根布局的最上面
     *
     * @param layoutResId 标题栏布局id
     */
    protected void setCustomTitleBar(int layoutResId) {
        View titleBar = getLayoutInflater().inflate(layoutResId, mContentView, false);
        // Index 0 keeps the title bar above the page view even when setCustomView was called
        // first.
        mContentView.addView(titleBar, 0);
    }

    /**
     * 设置状态栏：默认透明
     */
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
    }

    /**
     * 返回：关闭页面
     */
    protected void doBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}

package com.galsatix.jctc.activity.base;

import com.galsatix.jsjklibrary.activity.BaseJSJKFragment;

/**
 * 本应用页面的基础Fragment，页面的建立方式与 BaseJSJKFragment 相同：
 * initView（setCustomView、findContentViewById）之后是 initData。
 */
public abstract class BaseJSGoodFragment extends BaseJSJKFragment {
}

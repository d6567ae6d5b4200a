/*
 * Offers a choice of navigation apps in a full-width popup that appears at the bottom of the
 * activity window as soon as it is constructed; every option, cancel included, is reported to the
 * OnItemClickListener as the tapped view, and the popup does not close itself on a tap.
 */
package com.galsatix.jctc.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galsatix.jctc.R;

/**
 * 导航方式选择：百度、高德、腾讯地图和取消。创建后即显示在页面底部，点击交给 OnItemClickListener。
 */
public class NavigationPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;

    public NavigationPopupWindow(Activity activity) {
        super(View.inflate(activity, R.layout.popup_navigation, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_open_baidu_navigation).setOnClickListener(this);
        contentView.findViewById(R.id.tv_open_gaode_navigation).setOnClickListener(this);
        contentView.findViewById(R.id.tv_open_tencent_navigation).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // 有背景时点外部或按返回键可关闭
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Shown from inside the constructor, so the listener must be set before the first tap; the
        // activity's decor view must already be attached to a window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.setOnItemClick(v);
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }
}

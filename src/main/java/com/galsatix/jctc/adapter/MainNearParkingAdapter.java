/*
 * Reuses ParkingAdapter's row binding with its own row layout and no click callback of its own. It
 * then routes clicks on the row and its navigation button to the listener the owner supplies. Both
 * views carry the row index as their tag, so one listener can serve every row and every button.
 */
package com.galsatix.jctc.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galsatix.jctc.R;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.ParkingNewInfo;

import java.util.ArrayList;

/**
 * 首页附近车场：行的内容同地图页列表（ParkingAdapter）。
 * 行（rl_near_parking_item）和导航按钮（imgview_parking_navigation）的点击交给传入的监听（首页），
 * 行号放在 view 的 tag 里。
 */
public class MainNearParkingAdapter extends ParkingAdapter {

    private View.OnClickListener mOnClickListener;

    public MainNearParkingAdapter(GlobalApplication context, ArrayList<ParkingNewInfo> parkingList, View.OnClickListener onClickListener) {
        super(context, parkingList, null);
        mItemLayout = R.layout.item_main_near_parking;
        mOnClickListener = onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // 行和导航按钮的点击交给首页处理，tag 里放行号
        View rlItem = convertView.findViewById(R.id.rl_near_parking_item);
        // Tags are set again on every bind; a recycled row would otherwise report the position it
        // was first built for.
        rlItem.setTag(position);
        rlItem.setOnClickListener(mOnClickListener);
        View imgNavigation = convertView.findViewById(R.id.imgview_parking_navigation);
        imgNavigation.setTag(position);
        imgNavigation.setOnClickListener(mOnClickListener);
        return convertView;
    }
}

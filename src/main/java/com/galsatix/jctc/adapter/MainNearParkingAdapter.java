package com.galsatix.jctc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.ParkingNewInfo;
import com.galsatix.jsjklibrary.utils.DecimalFormatUtils;

import java.util.ArrayList;

/**
 * 首页附近车场：车场名、地址、空位/总车位、距离。
 * 行（rl_near_parking_item）和导航按钮（imgview_parking_navigation）的点击交给传入的监听（首页），
 * 行号放在 view 的 tag 里。
 */
public class MainNearParkingAdapter extends BaseAdapter {

    private GlobalApplication mContext;
    private ArrayList<ParkingNewInfo> mParkingList;
    private View.OnClickListener mOnClickListener;

    public MainNearParkingAdapter(GlobalApplication context, ArrayList<ParkingNewInfo> parkingList, View.OnClickListener onClickListener) {
        mContext = context;
        mParkingList = parkingList;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return mParkingList.size();
    }

    @Override
    public Object getItem(int position) {
        return mParkingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_near_parking, parent, false);
        }
        ParkingNewInfo parkingInfo = mParkingList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_near_parking_name)).setText(parkingInfo.getParkName());
        ((TextView) convertView.findViewById(R.id.tv_near_parking_address)).setText(parkingInfo.getParkAddre());
        ((TextView) convertView.findViewById(R.id.tv_near_parking_all)).setText("/共" + parkingInfo.getCarseatSum() + "车位");
        ((TextView) convertView.findViewById(R.id.tv_near_parking_distance)).setText(getDistanceText(parkingInfo.getRang()));
        TextView tvLeftCompany = (TextView) convertView.findViewById(R.id.tv_near_parking_left_company);
        TextView tvLeft = (TextView) convertView.findViewById(R.id.tv_near_parking_left);
        tvLeft.setText(parkingInfo.getCarseatLeft());
        // 有空位用深色，没有空位用灰色
        int leftColor = mContext.getResources().getColor(Integer.parseInt(parkingInfo.getCarseatLeft()) > 0 ? R.color.cl_333333 : R.color.cl_999999);
        tvLeftCompany.setTextColor(leftColor);
        tvLeft.setTextColor(leftColor);

        // 行和导航按钮的点击交给首页处理，tag 里放行号
        View rlItem = convertView.findViewById(R.id.rl_near_parking_item);
        rlItem.setTag(position);
        rlItem.setOnClickListener(mOnClickListener);
        View imgNavigation = convertView.findViewById(R.id.imgview_parking_navigation);
        imgNavigation.setTag(position);
        imgNavigation.setOnClickListener(mOnClickListener);
        return convertView;
    }

    /**
     * 距离（米）显示为 "850m"、"1km"（1000-1099）或 "1.2km"
     */
    private String getDistanceText(String range) {
        int distanceInt = Double.valueOf(range).intValue();
        if (distanceInt >= 1100) {
            return DecimalFormatUtils.changeOneDecimalPoint(distanceInt * 1.0 / 1000) + "km";
        } else if (distanceInt >= 1000) {
            return "1km";
        }
        return distanceInt + "m";
    }
}

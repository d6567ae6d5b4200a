/*
 * Binds ParkingNewInfo items to list rows showing name, address, free and total spaces, and
 * distance. Rows are reused when the list supplies one. getView fills every text view on each call
 * and colours the free-space count by whether it is above zero. The static getDistanceText turns a
 * distance in metres, given as a string, into short display text, and MerchartsAdapter also uses
 * it.
 */
package com.galsatix.jctc.adapter;

import android.app.Activity;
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
 * 地图页底部列表的车场：车场名、地址、空位/总车位、距离。点击由列表的 OnItemClickListener 处理。
 * 首页附近车场（MainNearParkingAdapter）也由它填行。
 */
public class ParkingAdapter extends BaseAdapter {

    private GlobalApplication mContext;
    private ArrayList<ParkingNewInfo> mParkingList;
    /** 行布局；首页附近车场的行用自己的布局，控件 id 相同 */
    int mItemLayout = R.layout.item_parking;

    public ParkingAdapter(GlobalApplication context, ArrayList<ParkingNewInfo> parkingList, Activity activity) {
        mContext = context;
        mParkingList = parkingList;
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
            // mItemLayout is read only here, when a row is first inflated, so it must be set
            // before the list draws. Any layout used must contain every id looked up below;
            // otherwise findViewById returns null and the setText call fails.
            convertView = LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
        }
        ParkingNewInfo parkingInfo = mParkingList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_parking_name)).setText(parkingInfo.getParkName());
        ((TextView) convertView.findViewById(R.id.tv_item_parking_address)).setText(parkingInfo.getParkAddre());
        ((TextView) convertView.findViewById(R.id.tv_item_parking_all)).setText("/共" + parkingInfo.getCarseatSum() + "车位");
        ((TextView) convertView.findViewById(R.id.tv_item_parking_distance)).setText(getDistanceText(parkingInfo.getRang()));
        TextView tvLeftCompany = (TextView) convertView.findViewById(R.id.tv_item_parking_left_company);
        TextView tvLeft = (TextView) convertView.findViewById(R.id.tv_item_parking_left);
        // The same string is shown as text and then parsed with Integer.parseInt to choose a
        // colour, so it must be a whole number: null, "" or "2.0" throw NumberFormatException.
        tvLeft.setText(parkingInfo.getCarseatLeft());
        // 有空位用深色，没有空位用灰色
        int leftColor = mContext.getResources().getColor(Integer.parseInt(parkingInfo.getCarseatLeft()) > 0 ? R.color.cl_333333 : R.color.cl_999999);
        // The count and its unit label always get the same colour. For example, "0" gives
        // cl_999999 on both and "5" gives cl_333333.
        tvLeftCompany.setTextColor(leftColor);
        tvLeft.setTextColor(leftColor);
        return convertView;
    }

    /**
     * 距离（米，小数舍去）显示为 "850m"、"1km"（1000-1099）或 "1.2km"，商家列表和地图页的详情卡也用
     */
    public static String getDistanceText(String range) {
        // The string is parsed as a double and truncated toward zero. So "1099.9" becomes 1099 and
        // shows "1km", while null or non-numeric text throws.
        int distanceInt = Double.valueOf(range).intValue();
        // From 1100 up, metres are divided by 1000 and passed to changeOneDecimalPoint, then "km"
        // is appended. For example, 2350 becomes 2.35 before formatting.
        if (distanceInt >= 1100) {
            return DecimalFormatUtils.changeOneDecimalPoint(distanceInt * 1.0 / 1000) + "km";
        } else if (distanceInt >= 1000) {
            return "1km";
        }
        // Below 1000, including zero and negative values, the truncated number of metres is shown
        // directly, so "850.7" gives "850m".
        return distanceInt + "m";
    }
}

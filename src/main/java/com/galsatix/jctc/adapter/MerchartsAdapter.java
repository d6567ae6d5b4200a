/*
 * Binds a list of MerchatsNewInfo to list rows showing shop name, address and distance. A row is
 * inflated from item_merchants only when the list has none to reuse, and all three text views are
 * refilled on every getView call. The list is kept by reference rather than copied, so changes to
 * it show up the next time the list view redraws. Distance text comes from
 * ParkingAdapter.getDistanceText, so merchant and parking lists format distance the same way.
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
import com.galsatix.jctc.bean.MerchatsNewInfo;

import java.util.ArrayList;

/**
 * 地图页底部列表的商家：商家名、地址、距离。点击由列表的 OnItemClickListener 处理。
 */
public class MerchartsAdapter extends BaseAdapter {

    private GlobalApplication mContext;
    /**
     * getCount and getView read this list directly, so it must not be null.
     */
    private ArrayList<MerchatsNewInfo> mMerchatsList;

    public MerchartsAdapter(GlobalApplication context, ArrayList<MerchatsNewInfo> merchatsList, Activity activity) {
        mContext = context;
        mMerchatsList = merchatsList;
    }

    @Override
    public int getCount() {
        return mMerchatsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMerchatsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the three text views, so only a null convertView is
        // inflated; every field is rewritten below, so no value from the row's previous item is
        // left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_merchants, parent, false);
        }
        // getRange must hold numeric text, because getDistanceText parses it with Double.valueOf
        // and throws on null or non-numeric input.
        MerchatsNewInfo merchatsInfo = mMerchatsList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_merchants_name)).setText(merchatsInfo.getShopName());
        ((TextView) convertView.findViewById(R.id.tv_item_merchants_address)).setText(merchatsInfo.getShopAddress());
        ((TextView) convertView.findViewById(R.id.tv_item_merchants_distance)).setText(ParkingAdapter.getDistanceText(merchatsInfo.getRange()));
        return convertView;
    }
}

/*
 * Backs a grid of CarServiceItemInfo with one cell per list entry, recycling item_car_service
 * views. getView labels each cell by its item type and attaches a click listener that opens the
 * item's URL in WebViewActivity. Tapping an item with an empty URL does nothing. The list is
 * stored as given, so the owner's later changes show once the adapter is told to refresh.
 */
package com.galsatix.jctc.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.CarServiceItemInfo;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.util.StringUtils;

import java.util.ArrayList;

/**
 * 车服宫格：每项按类型显示名称（"0" 洗车、"1" 轮胎、"2" 保养、"3" 违章查询、"4" 挪车），
 * 点击打开该项的页面。
 */
public class CarServiceAdapter extends BaseAdapter {

    /**
     * An application context, not an Activity, which is why the click listener must add
     * FLAG_ACTIVITY_NEW_TASK before starting an activity.
     */
    private GlobalApplication mContext;
    private ArrayList<CarServiceItemInfo> mCarServiceList;

    public CarServiceAdapter(GlobalApplication context, ArrayList<CarServiceItemInfo> carServiceList) {
        mContext = context;
        mCarServiceList = carServiceList;
    }

    @Override
    public int getCount() {
        return mCarServiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCarServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused, and the label and listener are set again on every call, so a recycled
        // cell never keeps the previous item's text or click target.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_service, parent, false);
        }
        final CarServiceItemInfo itemInfo = mCarServiceList.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_car_service_name);
        // A switch on a String throws NullPointerException for a null type; any unlisted type gets
        // an empty label.
        switch (itemInfo.getItemType()) {
            case "0":
                tvName.setText("洗车");
                break;
            case "1":
                tvName.setText("轮胎");
                break;
            case "2":
                tvName.setText("保养");
                break;
            case "3":
                tvName.setText("违章查询");
                break;
            case "4":
                tvName.setText("挪车");
                break;
            default:
                tvName.setText("");
                break;
        }
        // A new listener per bind captures this position's item, so a recycled view always opens
        // the item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击时才取地址，页面地址可能在建项之后才更新
                String itemUrl = itemInfo.getItemUrl();
                if (!StringUtils.isEmpty(itemUrl)) {
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(mContext, WebViewActivity.class);
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", itemUrl);
                    // 只有本应用的H5页面才带登录参数
                    webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", itemUrl.startsWith(Constants.WEBVIEW_H5_URL_ENVIRONMENT));
                    webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                    // Required because startActivity is called on the application context rather
                    // than an Activity.
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(webViewIntent);
                }
            }
        });
        return convertView;
    }
}

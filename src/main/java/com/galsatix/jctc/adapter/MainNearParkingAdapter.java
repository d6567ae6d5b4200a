package com.galsatix.jctc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.LatLonPointBean;
import com.galsatix.jctc.bean.ParkingNewInfo;
import com.galsatix.jctc.bean.TipBean;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.util.MapDecryptUtil;
import com.galsatix.jctc.util.T;
import com.galsatix.jctc.view.NavigationPopupWindow;
import com.galsatix.jsjklibrary.utils.DecimalFormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 首页附近车场：车场名、地址、空位/总车位、距离。
 * 点击一行打开该车场的详情页，点击导航按钮弹出导航方式选择。
 */
public class MainNearParkingAdapter extends BaseAdapter {

    private GlobalApplication mContext;
    private ArrayList<ParkingNewInfo> mParkingList;
    private Activity mActivity;
    private NavigationPopupWindow navPop;

    public MainNearParkingAdapter(GlobalApplication context, ArrayList<ParkingNewInfo> parkingList, Activity activity) {
        mContext = context;
        mParkingList = parkingList;
        mActivity = activity;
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
        final ParkingNewInfo parkingInfo = mParkingList.get(position);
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

        convertView.findViewById(R.id.rl_near_parking_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetailActivity(parkingInfo);
            }
        });
        convertView.findViewById(R.id.imgview_parking_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavigationSheetDialog(parkingInfo.getParkLatitude(), parkingInfo.getParkLongtitude(), parkingInfo.getParkAddre());
            }
        });
        return convertView;
    }

    /**
     * 车场详情，车场编号和距离同时放在地址和参数里
     */
    private void startDetailActivity(ParkingNewInfo parkingInfo) {
        try {
            String parkelecid = parkingInfo.getParkElecId();
            String range = parkingInfo.getRang();
            JSONObject requestParamObject = new JSONObject();
            requestParamObject.put("parkId", parkelecid);
            requestParamObject.put("distance", range);

            Intent webViewIntent = new Intent();
            webViewIntent.setClass(mActivity, WebViewActivity.class);
            webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.PARK_PARK_INFO + "?parkCode=" + parkelecid + "&distance=" + range);
            webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
            webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
            mActivity.startActivity(webViewIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 导航方式选择：起点是保存在 application 上的定位点，终点是车场
     */
    private void showNavigationSheetDialog(double endLat, double endLng, final String endAddr) {
        navPop = new NavigationPopupWindow(mActivity);
        final LatLonPointBean endBean = new LatLonPointBean(endLat, endLng);
        final LatLonPointBean startBean = new LatLonPointBean(mContext.getLocationLatitude(), mContext.getLocationLongtitude());
        final String startAdress = mContext.getLocationAddress();
        navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                TipBean startBaidu = new TipBean(startAdress, startBean);
                TipBean endBaidu = new TipBean(endAddr, endBean);
                // 高德、腾讯用火星坐标
                TipBean startGaode = new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));
                TipBean endGaode = new TipBean(endAddr, MapDecryptUtil.bd_decrypt(endBean));
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        navPop.dismiss();
                        break;
                    case R.id.tv_open_baidu_navigation:
                        if (MapDecryptUtil.checkApkExist(mContext, "com.baidu.BaiduMap")) {
                            MapDecryptUtil.jumpToBaiduMap(mContext, startBaidu, endBaidu, "driving");
                        } else {
                            T.showLong(mContext, "您未安装百度地图哦～");
                        }
                        break;
                    case R.id.tv_open_gaode_navigation:
                        if (MapDecryptUtil.checkApkExist(mContext, "com.autonavi.minimap")) {
                            MapDecryptUtil.jumpToGaodeMap(mContext, startGaode, endGaode, 0);
                        } else {
                            T.showLong(mContext, "您未安装高德地图哦～");
                        }
                        break;
                    case R.id.tv_open_tencent_navigation:
                        if (MapDecryptUtil.checkApkExist(mContext, "com.tencent.map")) {
                            MapDecryptUtil.jumpToTengxunMap(mContext, startGaode, endGaode);
                        } else {
                            T.showLong(mContext, "您未安装腾讯地图哦～");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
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

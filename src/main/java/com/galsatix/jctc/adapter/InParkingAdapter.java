/*
 * Drives a ViewPager with one page per parking order, where each page shows a live parking clock,
 * the fee and actions to pay, lock or unlock, find the car, or open records. The constructor
 * creates one TimerUpTask for every list entry, at the same index as the order, and schedules the
 * tasks of in-parking orders on a shared Timer. instantiateItem later binds that page's views into
 * the task at the same position, and every tick writes to them on the UI thread. Pay and lock
 * actions post JSON through HttpUtils and, on success, open a WebViewActivity or call
 * RefreshDataInterface. Overtime pages post ParkingOverTimeEvent once per order, remembered in
 * LitePal OrderOverInfo rows keyed by token.
 */
package com.galsatix.jctc.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.activity.findcar.FindTheCarActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.OrderOverInfo;
import com.galsatix.jctc.bean.ParkingStatusInfo;
import com.galsatix.jctc.callback.CommonHttpCallback;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.ParkingOverTimeEvent;
import com.galsatix.jctc.event.ParkingingEvent;
import com.galsatix.jctc.http.HttpUtils;
import com.galsatix.jctc.util.StringUtils;
import com.galsatix.jctc.util.T;
import com.galsatix.jctc.view.JSGoodCommonDialog;
import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.jsjklibrary.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class InParkingAdapter extends PagerAdapter {

    /**
     * Orders shown by the pager. A page position indexes both this list and timerUpList, so the
     * two must stay the same length.
     */
    private final List<ParkingStatusInfo> parkingStatusInfoList;
    private GlobalApplication mContext;
    /**
     * Holds one task per order at the order's index. Orders that are not "03", or whose dates fail
     * to parse, get an unscheduled placeholder of type -1.
     */
    private final ArrayList<TimerUpTask> timerUpList;
    /**
     * Starting differences in seconds, appended only for scheduled orders. It therefore does not
     * line up with list positions when some orders are not "03".
     */
    private final ArrayList<Long> timeList;
    private Activity activity;
    /**
     * Set through refreshDataSetOnclick and possibly null, so it is checked before the call after
     * a successful lock or unlock.
     */
    private RefreshDataInterface refreshDataInterface;
    /**
     * Cancelling it is final; the constructor is the only place that schedules tasks, so a
     * cancelled adapter cannot restart its clocks.
     */
    private final Timer timer;

    public InParkingAdapter(List<ParkingStatusInfo> parkingStatusInfoList, GlobalApplication context, Activity activity) {
        this.parkingStatusInfoList = parkingStatusInfoList;
        this.mContext = context;
        this.activity = activity;
        timerUpList = new ArrayList<>();
        timeList = new ArrayList<>();
        // One Timer thread drives every task. Each task runs at once and then every 1000 ms,
        // until cancelTimer.
        timer = new Timer();
        // Each pass adds exactly one entry to timerUpList, whichever branch runs, which keeps
        // getCount and timerUpList.get(position) in step.
        for (int i = 0; i < parkingStatusInfoList.size(); i++) {
            try {
                ParkingStatusInfo info = parkingStatusInfoList.get(i);
                // A null order status would throw a NullPointerException here, and only
                // ParseException is caught, so that exception leaves the constructor.
                if (info.getOrderStatus().equals("03")) {
                    // 停车中的订单各建一个每秒执行的计时任务：0-停车计时，1-离场倒计时，2-超时计时
                    long dateSub;
                    // With no exit-valid time, the clock counts up from the elapsed seconds the
                    // server supplied.
                    if (StringUtils.isEmpty(parkingStatusInfoList.get(i).getOutValidTime())) {
                        //停车计时
                        dateSub = parkingStatusInfoList.get(i).getIntervalTimeStamp();
                        parkingStatusInfoList.get(i).setParkingType(0);
                        timeList.add(dateSub);
                        // Seconds become milliseconds. For example, an interval of 3725 becomes
                        // 3,725,000 ms, and the first tick shows 01:02:05 through getDateSub.
                        TimerUpTask timerTaskUp = new TimerUpTask(dateSub * 1000, 0);
                        timer.schedule(timerTaskUp, 0, 1000);
                        timerUpList.add(timerTaskUp);

                    } else {
                        // Both dates are parsed before any task is added, so a ParseException here
                        // still reaches the catch block, which adds the placeholder.
                        Date today = TimeUtils.stringFormatToDate(parkingStatusInfoList.get(i).getCurrentTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                        Date endDate = TimeUtils.stringFormatToDate(parkingStatusInfoList.get(i).getOutValidTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                        //室内车｛离场（0 之前）,超时（0之后 ）｝
                        dateSub = TimeUtils.subtractDateForSecond(today, endDate);
                        // The enum name is compared with the literal "INDDOR_PARKING" as written.
                        // Other order types fall back to the count-up clock even when they have an
                        // exit time.
                        if (StringUtils.isEquals(parkingStatusInfoList.get(i).getOrderType().name(), "INDDOR_PARKING")) {
                            if (dateSub < 0) {
                                //步入离场中倒计时
                                parkingStatusInfoList.get(i).setParkingType(1);
                                timeList.add(dateSub);
                                // A negative difference becomes a positive countdown. For example,
                                // -300 gives 300,000 ms, shown as 00:05:00 and then decreasing by
                                // one second per tick.
                                TimerUpTask timerLeaveUp = new TimerUpTask(Math.abs(1000 * dateSub), 1);
                                timer.schedule(timerLeaveUp, 0, 1000);
                                timerUpList.add(timerLeaveUp);
                            } else {
                                //步入超时中计时
                                parkingStatusInfoList.get(i).setParkingType(2);
                                timeList.add(dateSub);
                                // A difference of exactly 0 also lands here, so an order at its
                                // limit counts overtime up from zero.
                                TimerUpTask timerOverTimeUp = new TimerUpTask(dateSub * 1000, 2);
                                timer.schedule(timerOverTimeUp, 0, 1000);
                                timerUpList.add(timerOverTimeUp);
                            }
                        } else {
                            //停车计时
                            dateSub = parkingStatusInfoList.get(i).getIntervalTimeStamp();
                            parkingStatusInfoList.get(i).setParkingType(0);
                            timeList.add(dateSub);
                            TimerUpTask timerTaskUp = new TimerUpTask(dateSub * 1000, 0);
                            timer.schedule(timerTaskUp, 0, 1000);
                            timerUpList.add(timerTaskUp);
                        }


                    }
                } else {
                    // This placeholder is never scheduled, so its run never executes.
                    // instantiateItem reads it only for "03" orders, which always have real tasks.
                    TimerUpTask timerTaskUp = new TimerUpTask(0, -1);
                    timerUpList.add(timerTaskUp);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // A placeholder keeps timerUpList index-aligned, as for an order not yet in.
                timerUpList.add(new TimerUpTask(0, -1));
            }


        }
    }

    /**
     * Stops every order's timer. HomepageFragment calls it when it drops this adapter.
     */
    public void cancelTimer() {
        // Stops all scheduled tasks at once. A cancelled Timer rejects any further schedule call.
        timer.cancel();
    }

    @Override
    public int getCount() {
        return parkingStatusInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page. This
        // calls instantiateItem again, which rebinds each task to fresh views and reruns the
        // overtime check.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The view is inflated without a parent and added to the container only after all its
        // listeners are set.
        View itemView = View.inflate(mContext, R.layout.item_in_parking, null);
        RelativeLayout rlayoutParkingAll = (RelativeLayout) itemView.findViewById(R.id.rlayout_parking_all);
        //还没进场
        RelativeLayout rlMyCar = (RelativeLayout) itemView.findViewById(R.id.rl_my_car);
        //已经入停车场
        RelativeLayout rlInParkingBottom = (RelativeLayout) itemView.findViewById(R.id.rl_in_parking_bottom);
        Button btnToParkRecord = (Button) itemView.findViewById(R.id.btn_to_park_record);
        TextView tvCarBerthNo = (TextView) itemView.findViewById(R.id.tv_car_berth_no);
        TextView tvParkingTime = (TextView) itemView.findViewById(R.id.tv_parking_time);
        TextView tvParkingPayStatus = (TextView) itemView.findViewById(R.id.tv_parking_pay_status);
        TextView tvCarParkingName = (TextView) itemView.findViewById(R.id.tv_car_parking_name);
        TextView tvCarParkingPrice = (TextView) itemView.findViewById(R.id.tv_car_parking_price);
        ImageView ivParkingIshold = (ImageView) itemView.findViewById(R.id.iv_parking_ishold);
        TextView tvFindingCar = (TextView) itemView.findViewById(R.id.tv_finding_car);
        final ImageView ivLockCar = (ImageView) itemView.findViewById(R.id.iv_lock_car);
        final ParkingStatusInfo itemParking = parkingStatusInfoList.get(position);

        //判断车辆是否处于的停车状态
        if (itemParking.getOrderStatus().equals("03")) {//03为停车中
            rlMyCar.setVisibility(View.GONE);
            rlInParkingBottom.setVisibility(View.VISIBLE);
            //停车费用
            if (itemParking.getCurrentamt() > 0) {
                if (itemParking.getIfWithhold() == 1) {
                    tvParkingPayStatus.setText("手动缴费");
                } else {
                    tvParkingPayStatus.setText("去缴费");
                }
                tvCarParkingPrice.setText("￥" + String.format("%.2f", itemParking.getCurrentamt() / 100.00));
            } else {
                if (!StringUtils.isEmpty(itemParking.getAmtmsg())) {
                    tvCarParkingPrice.setText(itemParking.getAmtmsg());
                } else {
                    tvCarParkingPrice.setText("");
                }
                tvParkingPayStatus.setText("");
            }
            tvCarParkingName.setText(itemParking.getParkName());
            //停车车位号
            tvCarBerthNo.setText(itemParking.getCarNo());

            // This sets the initial clock text from the order's stored times. The task bound on
            // the next line then overwrites it every second.
            showParkingInfo(tvParkingTime, parkingStatusInfoList.get(position));
            TimerUpTask timerUp = timerUpList.get(position);
            // The task has been ticking since construction with no views, only advancing its
            // count. Binding now makes the next tick show the value that has elapsed since the
            // adapter was created.
            timerUp.setTimerShow(tvParkingTime, tvCarParkingPrice, tvParkingPayStatus);
        } else {
            //未进场，隐藏停车流程
            rlMyCar.setVisibility(View.VISIBLE);
            rlInParkingBottom.setVisibility(View.GONE);
            tvCarBerthNo.setText(itemParking.getCarNo());
        }
        //去支付
        tvParkingPayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startParkingPayActivity(itemParking);
            }
        });

        // 整个停车区域点击
        rlayoutParkingAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Status "00" opens the parking-record web page. Every other status opens the
                // order detail page for this order.
                if (itemParking.getOrderStatus().equals("00")) {
                    //还没进场，点击跳转停车记录页面
                    JSONObject requestParamObject = new JSONObject();
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(activity, WebViewActivity.class);
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.USER_PARK_RECORD);
                    webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
                    webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                    webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                    // FLAG_ACTIVITY_NEW_TASK is set on every launch from this adapter, including
                    // the ones started through the application context, where Android requires it.
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(webViewIntent);
                } else {
                    startParkingDetailActivity(itemParking);
                }

            }
        });

        //锁车/解锁
        ivLockCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockCarOptions(itemParking, ivLockCar);
            }
        });

        //寻车
        tvFindingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindingCarActivity(itemParking);
            }
        });

        //停车记录查询 点击事件
        btnToParkRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject requestParamObject = new JSONObject();
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(activity, WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.USER_PARK_RECORD);
                webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(webViewIntent);
            }
        });

        container.addView(itemView);
        return itemView;
    }


    /**
     * 按停车类型显示停车计时
     */
    private void showParkingInfo(TextView tvParkingTime, ParkingStatusInfo parkingStatusInfo) {
        try {
            L.e("tag", "倒计时显示时间:" + System.currentTimeMillis());
            long dateSub;
            Date today;
            Date endDate;
            // The constructor assigns only types 0, 1 or 2. Cases 3 and 4 format from the order's
            // current and exit times.
            switch (parkingStatusInfo.getParkingType()) {
                case 0:
                    //停车中
                    dateSub = parkingStatusInfo.getIntervalTimeStamp();
                    tvParkingTime.setText("停车计时:" + getDateSub(dateSub * 1000));
                    tvParkingTime.setTextColor(Color.parseColor("#333333"));

                    break;
                case 1:
                    //离场中
                    today = TimeUtils.stringFormatToDate(parkingStatusInfo.getCurrentTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                    endDate = TimeUtils.stringFormatToDate(parkingStatusInfo.getOutValidTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                    dateSub = TimeUtils.subtractDateForSecond(today, endDate);
                    // Multiplying by -1 turns the negative remaining seconds into positive
                    // milliseconds. For example, -90 becomes 90,000 ms, shown as 00:01:30.
                    tvParkingTime.setText("离场倒计时:" + getDateSub(dateSub * 1000 * -1));
                    tvParkingTime.setTextColor(Color.parseColor("#FA7138"));
                    break;
                case 2:
                    //超时中
                    today = TimeUtils.stringFormatToDate(parkingStatusInfo.getCurrentTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                    endDate = TimeUtils.stringFormatToDate(parkingStatusInfo.getOutValidTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                    dateSub = TimeUtils.subtractDateForSecond(today, endDate);
                    // Overtime is a positive difference, shown as elapsed time since the
                    // exit-valid time.
                    tvParkingTime.setText("超时计时:" + getDateSub(dateSub * 1000));
                    tvParkingTime.setTextColor(Color.parseColor("#FA7138"));
                    // The overtime notice is raised when a page is built, not on timer ticks.
                    // Because pages are rebuilt often, judgeIsOverTime relies on the stored record
                    // to post only once.
                    judgeIsOverTime(parkingStatusInfo);
                    break;
                case 3:
                    //停车倒计时
                    today = TimeUtils.stringFormatToDate(parkingStatusInfo.getCurrentTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                    endDate = TimeUtils.stringFormatToDate(parkingStatusInfo.getOutValidTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                    dateSub = TimeUtils.subtractDateForSecond(today, endDate);
                    tvParkingTime.setText("停车倒计时:" + getDateSub(dateSub * 1000 * -1));
                    tvParkingTime.setTextColor(Color.parseColor("#333333"));
                    break;
                case 4:
                    //超时中
                    today = TimeUtils.stringFormatToDate(parkingStatusInfo.getCurrentTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                    endDate = TimeUtils.stringFormatToDate(parkingStatusInfo.getOutValidTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                    dateSub = TimeUtils.subtractDateForSecond(today, endDate);
                    tvParkingTime.setText("超时计时:" + getDateSub(dateSub * 1000));
                    tvParkingTime.setTextColor(Color.parseColor("#FA7138"));
                    judgeIsOverTime(parkingStatusInfo);
                    break;
                default:
                    break;
            }


        } catch (Exception e) {
            // A parse failure leaves the clock text as the layout's default until the next tick
            // rewrites it.
            e.printStackTrace();
        }
    }


    /**
     * 判断超时中，未记录过的订单发送超时通知并保存记录
     *
     * @param itemParking
     */
    private void judgeIsOverTime(ParkingStatusInfo itemParking) {

        // Loads every overtime record saved under the current token.
        ArrayList<OrderOverInfo> orderOverInfoList = new ArrayList<>();
        orderOverInfoList.addAll(DataSupport.where("token = ?", mContext.getToken()).find(OrderOverInfo.class));
        boolean isfind = false;
        if (orderOverInfoList.size() > 0) {
            // Deletes stored records whose orders are no longer in the adapter's list. The rows go
            // from the database only; this in-memory copy still holds them for the check below.
            for (int i = 0; i < orderOverInfoList.size(); i++) {
                //删除已不在列表中的订单超时记录
                boolean isNotInList = true;
                for (int j = 0; j < parkingStatusInfoList.size(); j++) {

                    if (StringUtils.isEquals(parkingStatusInfoList.get(j).getOrderId(), orderOverInfoList.get(i).getOrderId())) {
                        isNotInList = false;
                    }

                }

                if (isNotInList) {
                    DataSupport.deleteAll(OrderOverInfo.class, "orderId = ?", orderOverInfoList.get(i).getOrderId());
                }

            }
        }


        // For example, with stored records A and C and orders A and B, record C is deleted. A page
        // for B then posts the event and saves B, while a page for A does nothing.
        if (orderOverInfoList.size() > 0) {

            for (int i = 0; i < orderOverInfoList.size(); i++) {
                String orderId = orderOverInfoList.get(i).getOrderId();
                if (StringUtils.isEquals(itemParking.getOrderId(), orderId)) {
                    isfind = true;
                }
            }

            // Only an order without a stored record triggers the event. Saving it at once stops
            // later rebuilds of the same page from posting again.
            if (!isfind) {
                //弹框发送通知
                EventBus.getDefault().post(new ParkingOverTimeEvent());
                //保存到数据库
                OrderOverInfo orderOverInfo = new OrderOverInfo();
                orderOverInfo.setToken(mContext.getToken());
                orderOverInfo.setOrderId(itemParking.getOrderId());
                orderOverInfo.setIsShowAlert(true);
                orderOverInfo.save();
            }


        } else {
            //弹框发送通知
            EventBus.getDefault().post(new ParkingOverTimeEvent());
            //保存到数据库
            OrderOverInfo orderOverInfo = new OrderOverInfo();
            // This matches the branch above, for a token that has no stored records at all.
            orderOverInfo.setToken(mContext.getToken());
            orderOverInfo.setOrderId(itemParking.getOrderId());
            orderOverInfo.setIsShowAlert(true);
            orderOverInfo.save();
        }


    }

    /**
     * 锁车/解锁确认框
     */
    private void lockCarOptions(final ParkingStatusInfo itemParking, final ImageView ivLockCar) {

        // Lock state "1" offers locking and sends "1". State "2" offers unlocking and sends "0".
        // Any other value shows no dialog.
        if (StringUtils.isEquals(itemParking.getIflockcar(), "1")) {
            JSGoodCommonDialog.Builder builder = new JSGoodCommonDialog.Builder(activity);
            builder.setTitle("确定锁车？").setCancelable(false).setMessage("锁车后，您的车可能暂时无法离开停车场。需要重新解锁后，才可以离开。");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //立即锁车
                    tolockCar("1", itemParking);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (StringUtils.isEquals(itemParking.getIflockcar(), "2")) {
            // This dialog sets no negative button.
            JSGoodCommonDialog.Builder builder = new JSGoodCommonDialog.Builder(activity);
            builder.setTitle("确定解锁？").setCancelable(false).setMessage("解锁后，您的车可以自由离开停车场。");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //立即开锁
                    tolockCar("0", itemParking);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * @param lockcarType 锁车类型 0-解锁 1-立即锁车
     * @param itemParking
     */
    private void tolockCar(final String lockcarType, final ParkingStatusInfo itemParking) {
        try {
            // The request body carries the session token, client id, order, car number and the
            // requested lock status.
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("token", mContext.getToken());
            requestJsonObject.put("appVersion", "jctc.v1.1.3");
            requestJsonObject.put("clientId", mContext.getClientId());
            requestJsonObject.put("deviceType", "1");
            requestJsonObject.put("orderId", itemParking.getOrderId());
            requestJsonObject.put("carNo", itemParking.getCarNo());
            requestJsonObject.put("lockCarStatus", lockcarType);//锁车状态:0-解锁 1-立即锁车
            HashMap<String, String> headMap = new HashMap<String, String>();
            // The same token is also sent as the SESSIONNO header.
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_LOCK_CAR, requestJsonObject.toString(), new CommonHttpCallback() {
                // A network failure posts an empty runnable, so the user sees no feedback.
                @Override
                public void onFailure(Call call, IOException e) {
                    // 请求失败处理
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx response throws from the HTTP callback thread, before anything is
                    // posted to the UI.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    // The body is read on the callback thread. Only parsing and UI work are moved
                    // to the main thread.
                    final String responseData = response.body().string();
                    if (!StringUtils.isEmpty(responseData)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String code = new JSONObject(responseData).getString("code");
                                    // Only a body code of "200" triggers refreshData. Other codes,
                                    // or invalid JSON, are logged or ignored.
                                    if (StringUtils.isEquals(code, "200")) {
                                        if (refreshDataInterface != null) {
                                            refreshDataInterface.refreshData();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 寻车，跳转寻车页面
     */
    private void startFindingCarActivity(ParkingStatusInfo itemParking) {
        // Started from the application context, so the new-task flag is needed here.
        Intent intent = new Intent(mContext, FindTheCarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("carNo", itemParking.getCarNo());
        mContext.startActivity(intent);
    }


    /*
     * 去缴费
     */
    private void startParkingPayActivity(final ParkingStatusInfo itemParking) {
        try {
            String payreqtype;
            // Request type "11" asks for the current pay code, and "12" asks for the overtime
            // code. "12" is chosen only when the difference is positive: for example, 120 gives
            // "12", while 0 or -60 give "11".
            if (StringUtils.isEmpty(itemParking.getOutValidTime())) {
                payreqtype = "11";
            } else {
                Date today = TimeUtils.stringFormatToDate(itemParking.getCurrentTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                Date endDate = TimeUtils.stringFormatToDate(itemParking.getOutValidTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);


                //超过离场有效时间（0之后）为超时
                long dateSub = TimeUtils.subtractDateForSecond(today, endDate);
                if (dateSub > 0) {
                    payreqtype = "12";
                } else {
                    payreqtype = "11";
                }
            }

            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("token", mContext.getToken());
            requestJsonObject.put("appVersion", "jctc.v1.1.3");
            requestJsonObject.put("clientId", mContext.getClientId());
            requestJsonObject.put("deviceType", "1");
            requestJsonObject.put("orderId", itemParking.getOrderId());
            requestJsonObject.put("payreqtype", payreqtype);//11获取当前缴费码，12返回超时缴费码
            requestJsonObject.put("carSeatNo", itemParking.getCarNo());
            requestJsonObject.put("parktime", itemParking.getParkTime());
            requestJsonObject.put("amt", itemParking.getCurrentamt());


            HashMap<String, String> headMap = new HashMap<String, String>();
            headMap.put("SESSIONNO", mContext.getToken());
            // On success, the server's parkpayssn and the order id are passed to the smart-pay web
            // page. On failure, a short toast is shown.
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_PARKING_VOUCHER, requestJsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 请求失败处理
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(mContext, "网络请求失败，请稍后重试");
                        }
                    });
                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    if (!StringUtils.isEmpty(responseData)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If "data" or "parkpayssn" is missing, getString throws a
                                    // JSONException, which is caught, so no page opens.
                                    String responseDataStr = new JSONObject(responseData).getString("data");
                                    if (!StringUtils.isEmpty(responseDataStr)) {
                                        String parkpayssn = new JSONObject(responseDataStr).getString("parkpayssn");
                                        JSONObject requestJsonObject = new JSONObject();
                                        requestJsonObject.put("orderId", itemParking.getOrderId());
                                        requestJsonObject.put("parkpayssn", parkpayssn);
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, WebViewActivity.class);
                                        intent.putExtra("WEBVIEW_URL_INTENT", Constants.PARK_SMARTPAY_PAY_WAY);
                                        intent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
                                        intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                                        intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void startParkingDetailActivity(ParkingStatusInfo itemParking) {
        try {
            // The order id is appended to the detail URL as a query parameter. The JSON parameter
            // object stays empty.
            String webviewUrl = Constants.PAYMENT_ORDER_DETAILS + "?orderId=" + itemParking.getOrderId();
            JSONObject requestParamObject = new JSONObject();

            Intent webViewIntent = new Intent();
            webViewIntent.setClass(activity, WebViewActivity.class);
            webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
            webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
            webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
            webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(webViewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String getDateSub(long diff) {

        // These units split the millisecond difference into days, hours, minutes and seconds by
        // repeated remainders.
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        // Java long division truncates toward zero, so a negative input gives negative parts and
        // always takes the colon format.
        long day = diff / nd;// 计算差多少天
        long hour = (diff % nd) / nh;// 计算差多少小时
        long min = ((diff % nd) % nh) / nm;// 计算差多少分钟
        long sec = ((diff % nd) % nh) % nm / ns;
        // For example, 93,784,000 ms gives 1 day, 2 h, 3 min and 4 s, shown as "1天2小时3分" with the
        // seconds dropped. 3,725,000 ms gives the H:M:S form, with each part passed through
        // StringUtils.dataLong.
        return day > 0 ? day + "天" + hour + "小时" + min + "分" : StringUtils.dataLong(hour) + ":" + StringUtils.dataLong(min) + ":" + StringUtils.dataLong(sec);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The task at this position keeps referencing the removed views and keeps writing to them
        // until instantiateItem binds it again.
        container.removeView((View) object);
    }


    /**
     * Keeps one order's running clock. The Timer thread only posts a runnable, so all field
     * updates and view writes happen on the main thread in order.
     */
    class TimerUpTask extends TimerTask {
        private TextView parkingTime;
        private TextView tvCarParkingPrice;
        private TextView tvParkingPayStatus;

        /**
         * This is the value in milliseconds shown on the next tick. It grows for types 0, 2 and 4
         * and shrinks for types 1 and 3.
         */
        private long millisInfuture;
        /**
         * Selects the label, colours, counting direction and which of the bound views are
         * overwritten. -1 marks an unscheduled placeholder.
         */
        private int parkingType;

        public TimerUpTask(long millisInfuture, int parkingType) {
            this.millisInfuture = millisInfuture;
            this.parkingType = parkingType;
        }

        /**
         * All three views are set together, so the null check on parkingTime in run also covers
         * the other two.
         */
        public void setTimerShow(TextView parkingTime, TextView tvCarParkingPrice, TextView tvParkingPayStatus) {
            this.parkingTime = parkingTime;
            this.tvCarParkingPrice = tvCarParkingPrice;
            this.tvParkingPayStatus = tvParkingPayStatus;

        }

        @Override
        public void run() {
            // Timer callbacks run on a background thread, and views can only be touched on the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Before binding, the tick skips display but still advances the count below,
                    // so the clock stays in step with the time since construction.
                    if (parkingTime != null) {
                        L.e("tag", "倒计时显示时间:" + System.currentTimeMillis());
                        switch (parkingType) {
                            //停车中
                            case 0:
                                // Each tick replaces the amount set in instantiateItem with "停车中".
                                parkingTime.setText("停车计时:" + getDateSub(millisInfuture));
                                parkingTime.setTextColor(Color.parseColor("#333333"));
                                tvCarParkingPrice.setText("停车中");
                                break;
                            case 1:
                                //离场中
                                parkingTime.setText("离场倒计时:" + getDateSub(millisInfuture));
                                parkingTime.setTextColor(Color.parseColor("#333333"));

                                break;
                            case 2:
                                //超时中
                                parkingTime.setText("超时计时:" + getDateSub(millisInfuture));
                                parkingTime.setTextColor(Color.parseColor("#FA7138"));

                                break;
                            case 3:
                                //停车倒计时
                                parkingTime.setText("停车倒计时:" + getDateSub(millisInfuture));
                                parkingTime.setTextColor(Color.parseColor("#333333"));
                                tvCarParkingPrice.setText("停车中");
                                tvParkingPayStatus.setText("");
                                break;
                            case 4:
                                //停车中
                                parkingTime.setText("停车计时:" + getDateSub(millisInfuture));
                                parkingTime.setTextColor(Color.parseColor("#333333"));
                                tvCarParkingPrice.setText("停车中");
                                tvParkingPayStatus.setText("去支付");
                                break;
                            default:
                                break;
                        }
                    }

                    L.e("InParkingAdapter", "parkingType:" + parkingType);
                    // The value displayed above is the one before this step, so the first run at
                    // delay 0 shows the starting value.
                    if (parkingType != -1) {
                        // 0、2、4 正向计时，其余倒计时
                        if (parkingType == 0 || parkingType == 2 || parkingType == 4) {
                            // Count-up clocks start at zero or more and only grow, so they can
                            // never hit the exactly-zero check below.
                            millisInfuture = millisInfuture + 1000;
                        } else {
                            millisInfuture = millisInfuture - 1000;
                        }

                        // For example, a countdown from 3000 shows 3 s, 2 s and 1 s, then reaches
                        // 0 and posts the refresh event once. The next step gives -1000, which is
                        // clamped back to 0, so the event does not repeat.
                        if (millisInfuture == 0) {
                            //发送通知,刷新数据
                            EventBus.getDefault().post(new ParkingingEvent(true));
                        }
                        // The clamp keeps a finished countdown showing 00:00:00 instead of
                        // negative time.
                        if (millisInfuture < 0) {
                            millisInfuture = 0;
                        }
                    }


                }
            });
        }
    }

    /**
     * 设置刷新数据回调
     */
    public void refreshDataSetOnclick(RefreshDataInterface refreshDataInterface) {
        // This callback is used only after a lock or unlock request returns code "200". Passing
        // null turns that refresh off.
        this.refreshDataInterface = refreshDataInterface;
    }

    public interface RefreshDataInterface {
        void refreshData();
    }


}

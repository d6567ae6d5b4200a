package com.galsatix.jctc.activity.userinfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.BaseJSGoodFragment;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.UserPageInfo;
import com.galsatix.jctc.callback.CommonHttpCallback;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.MsgCountEvent;
import com.galsatix.jctc.event.MyDotEvent;
import com.galsatix.jctc.http.HttpUtils;
import com.galsatix.jctc.util.AppShortCutUtil;
import com.galsatix.jctc.util.StringUtils;
import com.galsatix.jsjklibrary.utils.JSUtils;
import com.galsatix.jsjklibrary.utils.L;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 用户信息页面Fragment
 */

public class UserPageFragment extends BaseJSGoodFragment {

    /**
     * 用户手机号
     */
    private TextView mTvUserTel;

    /**
     * 用户信息页面信息基础类
     */
    private UserPageInfo mUserPageInfo;

    /**
     * 全局Application
     */
    private GlobalApplication mContext;

    /**
     * 登录/注册按钮
     */
    private RelativeLayout mRlUserNoLogin;

    /**
     * 已登录信息
     */
    private RelativeLayout mRlUserLoginStatus;

    /**
     * 未读信息条数
     */
    private TextView mTvUnreadMsgCount;

    /**
     * 用户姓名
     */
    private TextView mTvNickName;

    /**
     * 请设置姓名标签
     */
    private TextView mTvPleaseSetName;

    /**
     * 退出登录按钮
     */
    private Button mBtnToLoginLoginOut;

    private RelativeLayout mRlServiceReplyDot;

    /**
     * The fragment itself is the click listener for every row, and onClick dispatches on the view
     * id.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_user_homepage);
        mTvPleaseSetName = (TextView) findContentViewById(R.id.tv_please_set_name);
        mTvNickName = (TextView) findContentViewById(R.id.tv_user_name);
        mRlUserLoginStatus = (RelativeLayout) findContentViewById(R.id.rl_user_login_status);
        mTvUnreadMsgCount = (TextView) findContentViewById(R.id.tv_unread_msg_count);
        mTvUserTel = (TextView) findContentViewById(R.id.tv_user_tel);
        mRlUserNoLogin = (RelativeLayout) findContentViewById(R.id.rl_user_is_no_login);
        mBtnToLoginLoginOut = (Button) findContentViewById(R.id.btn_to_login_out);
        mRlServiceReplyDot = (RelativeLayout) findContentViewById(R.id.rl_service_reply_dot);
        mRlUserNoLogin.setOnClickListener(this);
        mRlUserLoginStatus.setOnClickListener(this);
        mBtnToLoginLoginOut.setOnClickListener(this);
        findContentViewById(R.id.rlayout_balance).setOnClickListener(this);
        findContentViewById(R.id.rlayout_noninductive_pay).setOnClickListener(this);
        findContentViewById(R.id.rlayout_coupon).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_bill).setOnClickListener(this);
        findContentViewById(R.id.rlayout_parking_record).setOnClickListener(this);
        findContentViewById(R.id.rlayout_reservation_record).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_cars).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_month_card).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_electronic_invoice).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_collection).setOnClickListener(this);
        findContentViewById(R.id.rlayout_complaint_record).setOnClickListener(this);
        findContentViewById(R.id.rlayout_suggest).setOnClickListener(this);
        findContentViewById(R.id.rlayout_set).setOnClickListener(this);
        findContentViewById(R.id.img_user_msg).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Login state, tokens and cached user fields are all read through this application
        // instance.
        mContext = (GlobalApplication) getActivity().getApplicationContext();
    }


    @Override
    public void onResume() {
        super.onResume();
        // On resume, a logged-in user gets the logout button, a user-info refresh and the red-dot
        // query. Otherwise the view is reset.
        if (mContext.isLogin()) {
            mRlUserNoLogin.setVisibility(View.GONE);
            mBtnToLoginLoginOut.setVisibility(View.VISIBLE);
            queryUserCenterInfo();
            getServiceReplyInfo();
        } else {
            clearUserInfo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This refreshes user info each time the fragment becomes visible. Unlike onResume, it
        // neither shows the logout button nor queries the red dot.
        if (isVisibleToUser) {
            if (mContext.isLogin()) {
                queryUserCenterInfo();
                mRlUserNoLogin.setVisibility(View.GONE);
            } else {
                clearUserInfo();
            }
        }
    }


    /**
     * Each entry maps to an internal H5 page opened in WebViewActivity, apart from logout and the
     * no-sense payment entry, which run their own flows.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            String preWebviewUrl = "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", mContext.getClientId());
            JSONObject requestParamObject = new JSONObject();
            boolean isHasNativeTitle = true;
            // Only whether this is above zero is read. Every case that increments it needs a
            // logged-in user. Cases that leave it at 0 (login/register, personal info, log out)
            // run regardless of login state.
            int loginCount = 0;//判断是否已登录标志，如果未登录则跳转至登录页面
            switch (view.getId()) {
                case R.id.rl_user_is_no_login://登录或注册
                    preWebviewUrl = Constants.MY_HOMEPAGE_LOGIN;
                    break;
                case R.id.rl_user_login_status://用户信息页面
                    preWebviewUrl = Constants.MY_SET_PERSONALINFORMATION;
                    break;
                case R.id.rlayout_balance://我的余额
                    preWebviewUrl = Constants.USER_MY_RECHARGE;
                    loginCount++;
                    break;
                case R.id.rlayout_noninductive_pay://无感支付
                    // This request is sent before the login check at the end of the method, so it
                    // goes out even when logged out. preWebviewUrl stays empty, so when logged in
                    // this click opens no page itself; the car-list response decides what opens.
                    queryUserCarList();
                    loginCount++;
                    break;
                case R.id.rlayout_coupon://我的优惠券
                    preWebviewUrl = Constants.USER_USER_COUPON;
                    loginCount++;
                    break;
                case R.id.rlayout_my_bill://我的账单
                    preWebviewUrl = Constants.USER_USER_BILL;
                    loginCount++;
                    break;
                case R.id.rlayout_parking_record://停车记录
                    preWebviewUrl = Constants.USER_PARK_RECORD;
                    loginCount++;
                    break;
                case R.id.rlayout_reservation_record://车位预约记录
                    preWebviewUrl = Constants.USER_RESERVATION_RECORD;
                    loginCount++;
                    break;
                case R.id.rlayout_my_cars://我的车辆
                    preWebviewUrl = Constants.USER_MY_CAR;
                    loginCount++;
                    break;
                case R.id.rlayout_my_month_card://我的月卡
                    preWebviewUrl = Constants.USER_MONTH_CARD;
                    loginCount++;
                    break;
                case R.id.rlayout_my_electronic_invoice://我的电子发票
                    preWebviewUrl = Constants.MY_ELE_INVOICE;
                    loginCount++;
                    break;
                case R.id.rlayout_my_collection://我的收藏
                    preWebviewUrl = Constants.USER_MY_COLLECTION;
                    loginCount++;
                    break;
                case R.id.rlayout_complaint_record://反馈记录
                    preWebviewUrl = Constants.USER_ORDER_COMPLAINT_RECORD;
                    loginCount++;
                    break;
                case R.id.rlayout_suggest://意见反馈
                    preWebviewUrl = Constants.USER_MY_FEEDBACK;
                    loginCount++;
                    break;
                case R.id.rlayout_set://设置
                    preWebviewUrl = Constants.USER_ACCOUNT_SET;
                    loginCount++;
                    requestParamObject.put("appVersion", "1.1.3");
                    break;
                case R.id.img_user_msg://用户消息
                    preWebviewUrl = Constants.USER_MSG_URL;
                    loginCount++;
                    break;
                case R.id.btn_to_login_out://退出登录
                    showLoginoutDialog();
                    break;
                default:
                    break;
            }

            // If a login-only entry is tapped while logged out, the login page opens instead, and
            // the chosen URL and requestParamObject are dropped.
            if (loginCount > 0 && !mContext.isLogin()) {
                //未登录，则跳转至登录界面
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN);
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(webViewIntent);
            } else {
                // An empty URL means the click was handled elsewhere (logout dialog, car-list
                // request) or matched no case, so nothing is started.
                if (!StringUtils.isEmpty(preWebviewUrl)) {
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(getActivity(), WebViewActivity.class);
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", preWebviewUrl);
                    // This is "{}" unless a case above added fields; only the settings entry does.
                    webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
                    webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                    webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", isHasNativeTitle);
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webViewIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so that UMShareAPI can deliver the WeChat authorization
        // started in getOpenId to its listener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 退出登录弹窗
     */
    private void showLoginoutDialog() {
        final AlertDialog loginoutDialog = new AlertDialog.Builder(getActivity()).create();
        final View view = View.inflate(getActivity(), R.layout.dialog_login_out, null);
        // The back key and outside taps do not close the dialog; only the two buttons do.
        loginoutDialog.setCancelable(false);
        Button btnNegative = (Button) view.findViewById(R.id.btn_negative);
        Button btnPositive = (Button) view.findViewById(R.id.btn_positive);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginoutDialog.dismiss();
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user may already be logged out when the dialog is confirmed. In that case
                // only local preferences are cleared and no server call is made.
                if (mContext.isLogin()) {
                    toLoginOut();
                } else {
                    GlobalApplication.clearPreferences();
                    clearUserInfo();
                }
                // The dialog closes immediately. The server logout finishes asynchronously and
                // clears local state only on code "200".
                loginoutDialog.dismiss();
            }
        });
        loginoutDialog.show();
        // The custom view is set after show() because AlertDialog installs its own layout when
        // first shown, and that would replace a view set earlier.
        loginoutDialog.setContentView(view);
    }

    /**
     * 退出登录请求服务器
     */
    private void toLoginOut() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("appVersion", "jctc.v1.1.3");
            jsonObject.put("deviceType", "1");
            jsonObject.put("terminalType", "P");
            jsonObject.put("token", mContext.getToken());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("SESSIONNO", mContext.getToken());
            // The token is sent in both the header and the body, as in the other requests.
            HttpUtils.sendHttpRequest(hashMap, Constants.TO_LOGIN_OUT, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // A non-2xx status throws out of the callback before any local state is
                    // cleared, so the user stays logged in locally.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    if (!StringUtils.isEmpty(responseData)) {
                        // The response is handled off the UI thread, so view and preference
                        // changes are posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    String code = jsonObject.getString("code");
                                    // Only code "200" clears preferences. Any other code, or a
                                    // parse error, leaves the local session as it was.
                                    if ("200".equals(code)) {
                                        GlobalApplication.clearPreferences();
                                        clearUserInfo();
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
     * 获取openid
     */
    private void getOpenId() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        // The result arrives through onActivityResult above. Failure and cancel are only logged,
        // so no page opens in those cases.
        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                try {
                    L.e("NoCodePay", "NoCodePay-getopenid-map:" + map);
                    // If the map has no "openid", JSONObject.put with null leaves the key out, and
                    // the page receives "{}".
                    String openId = map.get("openid");
                    mContext.setOpenId(openId);//设置当前用户openId
                    //授权成功后开启微信无感支付页面（H5）
                    Intent webViewIntent = new Intent();
                    JSONObject requestJsonObject = new JSONObject();
                    requestJsonObject.put("openId", openId);
                    webViewIntent.setClass(getActivity(), WebViewActivity.class);
                    webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_INSENSITIVE_PAYMENT);
                    webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                    webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webViewIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                L.e("NoCodePay", "onError:" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                L.e("NoCodePay", "onCancel");
            }
        });
    }


    /**
     * 查询用户车辆信息
     */
    private void queryUserCarList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("appVersion", "jctc.v1.1.3");
            jsonObject.put("deviceType", "1");
            jsonObject.put("token", mContext.getToken());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(hashMap, Constants.QUERY_CAR_LIST, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject responseObject = new JSONObject(responseData);
                                    String code = responseObject.getString("code");
                                    if ("200".equals(code)) {
                                        String responseDataStr = responseObject.getString("data");
                                        JSONObject responseDataObject = new JSONObject(responseDataStr);
                                        // "carList" is read as a string and parsed again, so the
                                        // key must be present. A missing key throws, is caught,
                                        // and nothing opens.
                                        JSONArray carListArray = new JSONArray(responseDataObject.getString("carList"));
                                        // A non-empty car list leads to WeChat authorization and
                                        // then the payment page. An empty list opens the My Cars
                                        // page instead.
                                        if (carListArray.length() > 0) {
                                            //若车辆列表不为空，则获取openid
                                            getOpenId();
                                        } else {
                                            //若车辆列表为空，则跳转至我的车辆页面
                                            Intent webViewIntent = new Intent();
                                            webViewIntent.setClass(getActivity(), WebViewActivity.class);
                                            webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.USER_MY_CAR);
                                            webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                                            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                                            webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(webViewIntent);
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
     * 获取用户中心相关信息
     */
    private void queryUserCenterInfo() {
        // Request bodies in this class share clientId, appVersion, deviceType and token. The same
        // token is also sent as the SESSIONNO header.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("appVersion", "jctc.v1.1.3");
            jsonObject.put("deviceType", "1");
            jsonObject.put("token", mContext.getToken());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("SESSIONNO", mContext.getToken());
            L.e("queryUserCenterInfo-json:", "jsonObject:" + jsonObject.toString());
            HttpUtils.sendHttpRequest(hashMap, Constants.QUERY_MY_PAGE_USER_INFO_URL, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clearUserInfo();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Unlike the other requests, a failure here redraws the page through
                    // clearUserInfo, which falls back to cached values while logged in.
                    if (!response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearUserInfo();
                            }
                        });
                        // The throw comes after clearUserInfo is posted, so the page is still
                        // redrawn.
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    L.e("queryUserCenterInfo: " + responseData);
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject responseObject = new JSONObject(responseData);
                                    String resType = responseObject.getString("resType");
                                    // resType "00" fills the page. "09" and "161101" call
                                    // clearUserInfo. Any other value leaves the page unchanged.
                                    if ("00".equals(resType)) {
                                        String responseDataStr = responseObject.getString("data");
                                        mUserPageInfo = new UserPageInfo();
                                        JSONObject responseDataObject = new JSONObject(responseDataStr);
                                        mUserPageInfo.setCouponCount(responseDataObject.getString("couponCount"));
                                        // Only the exact string "Y" gives true; any other value,
                                        // including lowercase, gives false.
                                        mUserPageInfo.setIsCerVerify(responseDataObject.getString("cerVerify").equals("Y"));
                                        mUserPageInfo.setMsgUnReadCount(responseDataObject.getString("msgCount"));
                                        // balance arrives as a whole number in hundredths and is
                                        // divided by 100.0, so "1250" is stored as "12.5" and
                                        // "100" as "1.0". A value that is not an integer throws,
                                        // and the catch below then calls clearUserInfo.
                                        mUserPageInfo.setUserBalance(Integer.valueOf(responseDataObject.getString("balance")) / 100.0 + "");
                                        mUserPageInfo.setUserPhone(responseDataObject.getString("phone"));
                                        mUserPageInfo.setNickName(responseDataObject.getString("nickName"));
                                        // These values are cached on the application so that
                                        // clearUserInfo can redraw from them when a later request
                                        // fails while still logged in.
                                        mContext.setUserTel(mUserPageInfo.getUserPhone());
                                        mContext.setUserBalance(mUserPageInfo.getUserBalance());
                                        mContext.setUserCoupon(mUserPageInfo.getCouponCount());
                                        mContext.setUserUnReadMsgCount(mUserPageInfo.getMsgUnReadCount());
                                        mContext.setUserNickName(mUserPageInfo.getNickName());
                                        updateUserCenterInfo();
                                    } else if ("09".equals(resType) || "161101".equals(resType)) {
                                        clearUserInfo();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    clearUserInfo();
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
     * 获取红点信息
     */
    private void getServiceReplyInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("appVersion", "jctc.v1.1.3");
            jsonObject.put("deviceType", "1");
            jsonObject.put("token", mContext.getToken());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(hashMap, Constants.QUERY_SERVICE_REPLY_URL, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject responseObject = new JSONObject(responseData);
                                    String code = responseObject.getString("code");
                                    if ("200".equals(code)) {
                                        String responseDataStr = responseObject.getString("data");
                                        JSONObject responseDataObject = new JSONObject(responseDataStr);
                                        // Only the exact string "0" hides the dot. Any other
                                        // value, including empty, shows it. Both keys must be
                                        // present, or the parse throws and no event is posted.
                                        String redDot = responseDataObject.getString("redDot");//0 为没有红点
                                        String serviceRedDot = responseDataObject.getString("serviceRedDot");
                                        mRlServiceReplyDot.setVisibility(StringUtils.isEquals(serviceRedDot, "0") ? View.GONE : View.VISIBLE);
                                        EventBus.getDefault().post(new MyDotEvent(!StringUtils.isEquals(redDot, "0")));//true时会显示红点，否则不显示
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
     * 更新用户中心信息
     */
    private void updateUserCenterInfo() {
        // An empty phone leaves the phone view's previous text and visibility untouched.
        if (!StringUtils.isEmpty(mUserPageInfo.getUserPhone())) {
            mTvUserTel.setVisibility(View.VISIBLE);
            mTvUserTel.setText(JSUtils.getDisplayPhoneNo(mUserPageInfo.getUserPhone()));
        }
        // An empty or "0" count hides the badge. Above 99 it shows "99+" on the widest background,
        // 10 to 99 the medium one, and 1 to 9 the small one. For example, "150" shows "99+" and
        // "42" shows "42". A non-numeric count throws into the caller's catch, which calls
        // clearUserInfo.
        if (StringUtils.isEmpty(mUserPageInfo.getMsgUnReadCount()) || mUserPageInfo.getMsgUnReadCount().equals("0")) {
            mTvUnreadMsgCount.setVisibility(View.GONE);
            setMsgCount("0");
        } else {
            mTvUnreadMsgCount.setVisibility(View.VISIBLE);
            if (Integer.valueOf(mUserPageInfo.getMsgUnReadCount()) > 99) {
                mTvUnreadMsgCount.setText("99+");
                mTvUnreadMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_3);
            } else {
                if (Integer.valueOf(mUserPageInfo.getMsgUnReadCount()) > 9) {
                    mTvUnreadMsgCount.setText(mUserPageInfo.getMsgUnReadCount());
                    mTvUnreadMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_2);
                } else {
                    mTvUnreadMsgCount.setText(mUserPageInfo.getMsgUnReadCount());
                    mTvUnreadMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_1);
                }
            }
            setMsgCount(mUserPageInfo.getMsgUnReadCount());
        }

        if (StringUtils.isEmpty(mUserPageInfo.getNickName())) {
            mTvNickName.setVisibility(View.GONE);
            mTvPleaseSetName.setVisibility(View.VISIBLE);
        } else {
            mTvNickName.setText(mUserPageInfo.getNickName());
            mTvNickName.setVisibility(View.VISIBLE);
            mTvPleaseSetName.setVisibility(View.GONE);
        }
    }

    /**
     * 用户未登录清空相关用户信息
     */
    private void clearUserInfo() {
        // When logged out, every user field is hidden and the login entry is shown. When logged
        // in, the page is redrawn from the cached application fields rather than cleared; this is
        // the fallback after a failed user-info request.
        if (!mContext.isLogin()) {
            mTvUserTel.setVisibility(View.GONE);
            mTvUnreadMsgCount.setVisibility(View.GONE);
            setMsgCount("0");
            mRlUserNoLogin.setVisibility(View.VISIBLE);
            mTvNickName.setVisibility(View.GONE);
            mTvPleaseSetName.setVisibility(View.GONE);
            mBtnToLoginLoginOut.setVisibility(View.GONE);
            mRlServiceReplyDot.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(mContext.getUserTel())) {
                mTvUserTel.setVisibility(View.GONE);
                // An empty cached phone shows the login entry even though the user is logged in.
                mRlUserNoLogin.setVisibility(View.VISIBLE);
            } else {
                mTvUserTel.setText(JSUtils.getDisplayPhoneNo(mContext.getUserTel()));
            }
            if (StringUtils.isEmpty(mContext.getUserNickName())) {
                mTvNickName.setVisibility(View.GONE);
            } else {
                mTvNickName.setVisibility(View.VISIBLE);
                mTvNickName.setText(mContext.getUserNickName());
            }
            // The cached count is shown as-is: there is no "99+" cap, no background change and no
            // visibility change here.
            mTvUnreadMsgCount.setText(mContext.getUserUnReadMsgCount());
            setMsgCount(mContext.getUserUnReadMsgCount());
        }
    }

    /**
     * 设置未读信息
     *
     * @param msgCount 未读信息条数
     */
    private void setMsgCount(String msgCount) {
        L.e("MsgCount", "setMsgCount:" + msgCount);
        // An empty string counts as 0. A non-numeric string throws NumberFormatException to the
        // caller.
        int msgCountNum = StringUtils.isEmpty(msgCount) ? 0 : Integer.valueOf(msgCount);
        EventBus.getDefault().post(new MsgCountEvent(msgCountNum));
        // The event carries the parsed count unchanged, but the launcher badge receives 0 for any
        // count of 0 or below.
        if (msgCountNum > 0) {
            AppShortCutUtil.setCount(msgCountNum, mContext);
        } else {
            AppShortCutUtil.setCount(0, mContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

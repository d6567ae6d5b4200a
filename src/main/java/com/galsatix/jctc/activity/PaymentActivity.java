/*
 * Shows an order passed in the chargeJson extra, pays it through UnifyPayPlugin, and finishes with
 * a PAY_RESULT JSON string extra. initData parses the order once, keeping payType and building a
 * key/value listing for display. pay() builds the request from the same order string. Each exit
 * (plugin callback, title-bar back or system back) goes through finishWithPayResult, which puts
 * payStatus, payCode and payMsg under type 8.
 */
package com.galsatix.jctc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.BaseJSGoodActivity;
import com.galsatix.jctc.util.T;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台：显示H5传来的订单（chargeJson），通过银联商务支付，结果以 PAY_RESULT 返回给 WebViewActivity
 * （{"type":8,"data":{"payStatus":"success|fail|cancel",...}}）
 */
public class PaymentActivity extends BaseJSGoodActivity {

    private String mChargeJson;
    /**
     * Starts as an empty string so mPayType.equals in pay() works when the order has no payType or
     * could not be parsed; optString also yields an empty string for a missing key.
     */
    private String mPayType = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomTitleBar(R.layout.view_webview_titlebar);
        setCustomView(R.layout.activity_payment);
        ViewCompat.setFitsSystemWindows(mContentView, true);

        ((TextView) findViewById(R.id.tv_titlebar_title)).setText("收银台");
        findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
        findViewById(R.id.btn_payment_pay).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mChargeJson = getIntent().getStringExtra("chargeJson");

        // 逐项显示订单信息（金额、订单号等）
        StringBuilder chargeText = new StringBuilder();
        try {
            // For {"amount":"10.00","payType":"APPWECHAT"} the text is two lines, "amount：10.00"
            // and "payType：APPWECHAT". Line order follows the JSONObject's key iteration, and
            // trim() drops the last newline.
            JSONObject chargeObject = new JSONObject(mChargeJson);
            mPayType = chargeObject.optString("payType");
            Iterator<String> keys = chargeObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                chargeText.append(key).append("：").append(chargeObject.opt(key)).append("\n");
            }
        } catch (JSONException e) {
            // Unparseable order text is shown raw, and mPayType stays empty, so pay() falls to
            // channel "02".
            chargeText.append(mChargeJson);
        }
        ((TextView) findViewById(R.id.tv_payment_charge)).setText(chargeText.toString().trim());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_titlebar_back:
                doBack();
                break;
            case R.id.btn_payment_pay:
                pay();
                break;
            default:
                break;
        }
    }

    /**
     * 银联商务支付，"0000" 为成功
     */
    private void pay() {
        UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(this);
        UnifyPayRequest payRequest = new UnifyPayRequest();
        // Only the exact value "APPWECHAT" selects channel "01"; any other payType, including an
        // empty one, selects "02".
        if (mPayType.equals("APPWECHAT")) {
            payRequest.payChannel = "01";
        } else {
            payRequest.payChannel = "02";
        }
        // The whole order string, not just selected fields, is passed as the plugin's payment
        // data.
        payRequest.payData = mChargeJson;

        payPlugin.setListener(new UnifyPayListener() {

            @Override
            public void onResult(final String resultCode, final String resultInfo) {
                // runOnUiThread runs at once on the main thread and posts otherwise, so the toast
                // and finish work whichever thread the plugin calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showLong(PaymentActivity.this, resultInfo);
                        // Any code other than "0000" maps to fail. Both outcomes finish with
                        // RESULT_OK; only doBack produces RESULT_CANCELED with "cancel".
                        String payStatus = resultCode.equals("0000") ? "success" : "fail";
                        finishWithPayResult(RESULT_OK, payStatus, resultCode, resultInfo);
                    }
                });
            }
        });
        payPlugin.sendPayRequest(payRequest);
    }

    /**
     * 未支付返回：取消
     */
    @Override
    protected void doBack() {
        // Leaving without paying reports cancel with an empty payCode.
        finishWithPayResult(RESULT_CANCELED, "cancel", "", "用户取消支付");
    }

    @Override
    public void onBackPressed() {
        // Routed through doBack so the system back key also returns a cancel result instead of
        // finishing with none.
        doBack();
    }

    /**
     * 设置支付结果并关闭页面
     */
    private void finishWithPayResult(int resultCode, String payStatus, String payCode, String payMsg) {
        try {
            // For a success this yields
            // {"type":8,"data":{"payStatus":"success","payCode":"0000","payMsg":...}}, which is
            // serialized into the PAY_RESULT extra.
            JSONObject data = new JSONObject();
            data.put("payStatus", payStatus);
            data.put("payCode", payCode);
            data.put("payMsg", payMsg);
            JSONObject payResult = new JSONObject();
            payResult.put("type", 8);
            payResult.put("data", data);

            Intent intent = new Intent();
            intent.putExtra("PAY_RESULT", payResult.toString());
            setResult(resultCode, intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // finish runs even if building the JSON failed. In that case no result was set here, and
        // the caller gets the activity's default RESULT_CANCELED with no data.
        finish();
    }
}

/*
 * Forwards to WebViewActivity without showing anything of its own. It wraps the carNo extra as
 * {"carNo":...}, opens the vehicle search H5 page with that as WEBVIEW_PARAM_INTENT, and finishes
 * at once. A missing carNo makes put remove the key, so the parameter sent is "{}".
 */
package com.galsatix.jctc.activity.findcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寻车：带上车牌号打开车辆搜索（反向寻车）H5 页面
 */
public class FindTheCarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String carNo = getIntent().getStringExtra("carNo");
        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.put("carNo", carNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent webViewIntent = new Intent();
        webViewIntent.setClass(this, WebViewActivity.class);
        webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.VEHICLE_SEARCH_H5);
        webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
        webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
        webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
        webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(webViewIntent);
        // Finishing right after the start keeps this forwarding activity out of the back stack.
        finish();
    }
}

/*
 * Loads the url extra in an embedded WebView with JavaScript and DOM storage enabled, and posts
 * SignPayCloseEvent whenever the activity finishes. Title-bar back and system back both go to
 * doBack, which calls finish, so leaving by either route notifies subscribers.
 */
package com.galsatix.jctc.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.BaseJSGoodActivity;
import com.galsatix.jctc.event.SignPayCloseEvent;

import de.greenrobot.event.EventBus;

/**
 * 代扣签约：在 WebView 中打开签约页面，关闭时通知 H5（SignPayCloseEvent）
 */
public class SignPayActivity extends BaseJSGoodActivity {

    private WebView mWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomTitleBar(R.layout.view_webview_titlebar);
        setCustomView(R.layout.activity_sign_pay);
        ViewCompat.setFitsSystemWindows(mContentView, true);

        ((TextView) findViewById(R.id.tv_titlebar_title)).setText("代扣签约");
        findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 页面内跳转仍在本页面打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_titlebar_back) {
            doBack();
        }
    }

    @Override
    public void onBackPressed() {
        // System back closes the page instead of stepping back through the WebView's history.
        doBack();
    }

    /**
     * 离开页面时通知 H5 签约页面已关闭
     */
    @Override
    public void finish() {
        // finish only schedules the close, so the post still runs. Overriding finish covers doBack
        // and any other call to finish.
        super.finish();
        EventBus.getDefault().post(new SignPayCloseEvent());
    }
}

package com.galsatix.jctc.activity.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.base.GlobalApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Set-up shared by the WebView container's tests: the consented app, the opened WebViewActivity
 * and its WebView, and the H5 page's part: it calls invokeNative (JSON written with ' for ") and
 * reads the last javascript:invokeJS(...) the activity loads.
 */
public abstract class WebViewCase {

    protected GlobalApplication app;
    protected WebViewActivity activity;
    protected WebView webView;

    @Before
    public void setUpApp() throws Exception {
        app = TestBackend.consentedApp();
    }

    protected void open(Intent intent) {
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webview);
    }

    protected void page(String json) {
        activity.invokeNative(json.replace('\'', '"'));
        TestBackend.settle(300);
    }

    protected JSONObject sent() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:invokeJS("));
        return new JSONObject(url.substring("javascript:invokeJS(".length(), url.length() - 1));
    }
}

/*
 * Checks WebViewActivity by what it loads, shows and sends back, with Robolectric's WebView shadow
 * playing the engine: the tests read the last loaded URL, push history entries and call the chrome
 * and view clients by hand. The open(Intent), page and sent helpers and the app, activity and
 * webView fields come from WebViewCase, which this class extends. Each test opens a page, then
 * drives one feature through taps, keys, events, broadcasts or activity results. It settles the
 * main looper before reading what the page was sent.
 */
package com.galsatix.jctc.activity.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.LocationInfo;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.ReceiveGTIntentDataEvent;
import com.galsatix.jctc.event.RoadsBackEvent;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The WebView container: loading, title bar, panels, back, menu, file chooser and what comes back
 * to the page. The WebView engine's part (title, file request) is played by calling its clients.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends WebViewCase {

    /**
     * One flag sets both whether the page counts as internal and whether the native title bar is
     * shown. internal=false therefore also leaves the layout without tv_titlebar_title.
     */
    private void open(String url, boolean internal, String param) {
        open(new Intent(app, WebViewActivity.class)
                .putExtra("WEBVIEW_URL_INTENT", url)
                .putExtra("WEBVIEW_PARAM_INTENT", param)
                .putExtra("IS_INTERNAL_H5_WEBVIEW", internal)
                .putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", internal));
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_titlebar_title)).getText().toString();
    }

    /** The engine reports a page title: it becomes the WebView's title, then onReceivedTitle. */
    private void pageTitle(String title) {
        shadowOf(webView).pushEntryToHistory(title);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
    }

    @Test
    public void internalPageGetsTheRequestParameter() throws Exception {
        PreferencesUtils.putAppString(app, "TOKEN", "TK1");
        PreferencesUtils.putAppString(app, "MD5KEY", "MD1");
        PreferencesUtils.putAppString(app, "USERINFO", "{}");
        PreferencesUtils.putAppString(app, "PUSH_CLIENTID_FLAG", "CID1");
        // The stored values are reloaded into GlobalApplication so that the request built on open
        // carries them.
        GlobalApplication.reloadPreferences();

        open(Constants.AGREEMENT_PAGE, true, null);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Constants.AGREEMENT_PAGE + "?request="));
        // Decoding everything after the first "=" gives the request JSON. It holds the token, key,
        // user info, push client id and device id read from preferences and GlobalApplication.
        JSONObject request = new JSONObject(URLDecoder.decode(url.substring(url.indexOf("=") + 1), "UTF-8"));
        assertEquals("TK1", request.getString("token"));
        assertEquals("MD1", request.getString("md5key"));
        assertEquals("{}", request.getString("userInfo"));
        assertEquals("CID1", request.getString("clientId"));
        assertEquals(GlobalApplication.deviceId, request.getString("primaryMechineCode"));
        assertTrue(request.has("loginParameter"));
        // MIXED_CONTENT_NEVER_ALLOW keeps a secure internal page from loading insecure content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // A URL that already has a query gets the request appended with "&" instead of "?". The
        // param JSON's msgId ends up inside that request.
        open(Constants.WEBVIEW_MSG_URL + "id=7", true, "{\"msgId\":\"7\"}");
        url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Constants.WEBVIEW_MSG_URL + "id=7&request="));
        // Nine is the length of "&request=", so the substring starts at the encoded JSON.
        assertEquals("7", new JSONObject(URLDecoder.decode(url.substring(url.indexOf("&request=") + 9), "UTF-8")).getString("msgId"));

        // A relative path resolves against the www folder in the app's assets. An external page
        // gets no native title bar.
        open("page/about/help.html", false, null);
        assertEquals("file:///android_asset/apps/jstapp/www/page/about/help.html", shadowOf(webView).getLastLoadedUrl());
        assertNull(activity.findViewById(R.id.tv_titlebar_title));
    }

    @Test
    public void titleAndPanelsFollowThePage() throws Exception {
        open(Constants.AGREEMENT_PAGE, true, null);
        pageTitle("用户协议");
        assertEquals("用户协议", title());
        // A title equal to the page URL carries no real title, so the bar is left empty.
        pageTitle(Constants.AGREEMENT_PAGE);
        assertEquals("", title());

        // This title marks a failed load: the bar reads "出错了", the WebView hides and the time-out
        // panel shows until refresh is tapped.
        pageTitle("网页无法打开");
        assertEquals("出错了", title());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_quest_out_time).getVisibility());
        activity.findViewById(R.id.btn_quest_refresh).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_quest_out_time).getVisibility());
        // Refresh loads the same page again with a fresh request parameter. The next good title
        // brings the WebView back.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(Constants.AGREEMENT_PAGE + "?request="));
        pageTitle("用户协议");
        assertEquals(View.VISIBLE, webView.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the next title shows the no-network panel instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pageTitle("用户协议");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_newtork).getVisibility());
        // Loading a blank page first means the URL checked after refresh can only come from the
        // refresh itself.
        webView.loadUrl("about:blank");
        activity.findViewById(R.id.btn_network_quest_refresh).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_newtork).getVisibility());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(Constants.AGREEMENT_PAGE + "?request="));
    }

    @Test
    public void backSendsH5BackThenGoesBackInHistoryThenFinishes() throws Exception {
        open(Constants.USER_MY_RECHARGE, true, null);
        // Two history entries give the key press further down a step to go back to.
        shadowOf(webView).pushEntryToHistory(Constants.USER_MY_RECHARGE);
        shadowOf(webView).pushEntryToHistory(Constants.USER_USER_BILL);
        // After type 21 from the page, a title-bar back tap goes to the page as type 21 and the
        // WebView does not go back.
        page("{'type':21}");
        activity.findViewById(R.id.iv_titlebar_back).performClick();
        TestBackend.settle(300);
        assertEquals(21, sent().getInt("type"));
        assertEquals(0, shadowOf(webView).getGoBackInvocations());

        // The hardware back key still steps back in history and keeps the activity open. After
        // that step, the title-bar back finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_titlebar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuFromThePageSendsItsCallEventOnTap() throws Exception {
        open(Constants.USER_USER_COUPON, true, null);
        // menuList is itself a JSON string inside data. It holds one text item, and that item's
        // callEvent is what a tap sends back under type 31.
        page("{'type':31,'data':{'menuType':'1','menuList':'[{\\'menuName\\':\\'规则\\',\\'menuIcon\\':\\'\\',\\'callEvent\\':\\'showRule\\'}]'}}");
        TextView menu = (TextView) activity.findViewById(R.id.tv_titlebar_menu);
        assertEquals("规则", menu.getText().toString());
        menu.performClick();
        TestBackend.settle(300);
        assertEquals(31, sent().getInt("type"));
        assertEquals("showRule", sent().getJSONObject("data").getString("callEvent"));

        // Type 32 clears the menu text, and type 25 puts the last menu back.
        page("{'type':32}");
        assertEquals("", menu.getText().toString());
        page("{'type':25}");
        assertEquals("规则", menu.getText().toString());

        // Without the native title bar there is no menu to fill, and the same message must leave
        // the activity running.
        open(Constants.USER_USER_COUPON, false, null);
        page("{'type':31,'data':{'menuType':'1','menuList':'[]'}}");
        assertFalse(activity.isFinishing());
    }

    /**
     * Clicks a button of the newest AlertDialog, then lets the work it posted run.
     */
    private void tapDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        TestBackend.settle(200);
    }

    @Test
    public void fileChooserHandsTheTakenOrChosenImageToThePage() throws Exception {
        open(Constants.USER_MY_CAR, true, null);
        // Holds the page's last answer. The string "null" marks an explicit null answer so it
        // differs from no answer at all, which is why the slot is cleared before the last case.
        final Object[] answer = new Object[1];
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answer[0] = value == null ? "null" : value;
            }
        };
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        String[] camera = {Manifest.permission.CAMERA};

        // The positive button means camera and asks for CAMERA with request code 18. A denial
        // answers null to the page and opens a dialog whose positive button leads to the app's
        // system settings page.
        chrome.onShowFileChooser(webView, page, null);
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(camera, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(18, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("null", answer[0]);
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());

        chrome.onShowFileChooser(webView, page, null);
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        // Once granted, the camera intent writes to a FileProvider uri. RESULT_OK with no data
        // hands that uri to the page, compared here by last path segment.
        activity.onRequestPermissionsResult(18, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.galsatix.jctc.fileProvider", output.getAuthority());
        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_OK, null);
        assertEquals(output.getLastPathSegment(), ((Uri[]) answer[0])[0].getLastPathSegment());

        // The negative button means album. An ACTION_PICK result's data uri goes to the page
        // unchanged, while a cancelled pick answers null.
        chrome.onShowFileChooser(webView, page, null);
        tapDialog(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/9");
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, ((Uri[]) answer[0])[0]);

        chrome.onShowFileChooser(webView, page, null);
        tapDialog(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("null", answer[0]);
        answer[0] = null;
        chrome.onShowFileChooser(webView, page, null);
        // Cancelling the chooser dialog itself also answers null.
        ShadowDialog.getLatestDialog().cancel();
        TestBackend.settle(100);
        assertEquals("null", answer[0]);
    }

    @Test
    public void pushPayBroadcastAndSearchChoicesReachThePage() throws Exception {
        open(Constants.MAIN_ROAD_PARKING, true, null);
        // A push payload reaches the page as type 3, with the raw string as data.
        EventBus.getDefault().post(new ReceiveGTIntentDataEvent("{\"msgCode\":\"6001\"}"));
        TestBackend.settle(300);
        assertEquals(3, sent().getInt("type"));
        assertEquals("{\"msgCode\":\"6001\"}", sent().getString("data"));

        // The PAY_RESULT JSON of this broadcast is passed on to the page. The loop then requires
        // any receiver for this action to be registered as not exported.
        app.sendBroadcast(new Intent("com.galsatix.lytc.aipayresult")
                .putExtra("PAY_RESULT", "{\"type\":8,\"data\":{\"payStatus\":\"success\"}}"));
        TestBackend.settle(300);
        assertEquals("success", sent().getJSONObject("data").getString("payStatus"));
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("com.galsatix.lytc.aipayresult")) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags);
            }
        }

        // An empty Data still serialises, so the page gets type 14 with latitude 0.
        LocationInfo park = new LocationInfo();
        park.setType(14);
        park.setData(park.new Data());
        EventBus.getDefault().post(park);
        TestBackend.settle(300);
        assertEquals(14, sent().getInt("type"));
        assertEquals(0, sent().getJSONObject("data").getDouble("latitude"), 0);

        // A road choice goes to the page as type 17, with parkelecid and gps at the top level
        // rather than under data.
        EventBus.getDefault().post(new RoadsBackEvent("R01", "福华路", "福华路12号", "114.05,22.54"));
        TestBackend.settle(300);
        assertEquals(17, sent().getInt("type"));
        assertEquals("R01", sent().getString("parkelecid"));
        assertEquals("114.05,22.54", sent().getString("gps"));
    }
}

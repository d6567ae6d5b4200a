/*
 * Feeds bridge messages to an open internal WebViewActivity through page and checks three things:
 * the answer read back with sent(), the activity started next, or the state left in
 * GlobalApplication and preferences. Messages are single-quoted JSON keyed by a numeric type, and
 * some nested payloads are JSON strings inside the message. Several cases go on into the started
 * screen: they build it from its intent, check what it shows, queries or returns, and hand its
 * result back to the WebView activity. SurroundBackEvent posts are counted between setUp's
 * register and tearDown's unregister.
 */
package com.galsatix.jctc.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.activity.ParkingShowActivity;
import com.galsatix.jctc.activity.PaymentActivity;
import com.galsatix.jctc.activity.SearchOpenRoadsActivity;
import com.galsatix.jctc.activity.SearchParkingActivity;
import com.galsatix.jctc.activity.SignPayActivity;
import com.galsatix.jctc.activity.findcar.FindTheCarActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.SurroundBackEvent;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.unionpay.UPPayActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bridge: what the H5 page asks of invokeNative and what the activity answers or starts.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest extends WebViewCase {

    /**
     * Number of SurroundBackEvent posts seen since this test's setUp.
     */
    private int surroundBacks;

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(SurroundBackEvent event) {
        surroundBacks++;
    }

    private void open(String url) {
        open(new Intent(app, WebViewActivity.class).putExtra("WEBVIEW_URL_INTENT", url)
                .putExtra("IS_INTERNAL_H5_WEBVIEW", true).putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true));
    }

    /**
     * Takes the next activity started from the application and fails unless it has the given
     * class, so calls must follow the order in which screens were opened.
     */
    private Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void locationDistanceFingerprintAndLoginCheckAnswerThePage() throws Exception {
        app.setLocationLatitude(22.54);
        app.setLocationLongtitude(114.05);
        app.setLocationAddress("福田区");
        open(Constants.AGREEMENT_PAGE);

        // Type 1 answers with the location set on the app just above.
        page("{'type':1}");
        assertEquals(1, sent().getInt("type"));
        assertEquals(22.54, sent().getJSONObject("data").getDouble("latitude"), 1e-9);
        assertEquals("福田区", sent().getJSONObject("data").getString("address"));

        page("{'type':12,'data':{'start':{'latitude':22.54,'longitude':114.05},'end':{'latitude':22.55,'longitude':114.05}}}");
        assertEquals(12, sent().getInt("type"));
        // Type 12 answers the distance in metres as a string. 0.01 degree of latitude at one
        // longitude is about 1112 m, checked to within 5.
        assertEquals(1112, Double.parseDouble(sent().getString("data")), 5);

        page("{'type':26}");
        // Type 26 answers an identification of exactly 32 lower-case hex digits.
        assertTrue(sent().getString("identification").matches("[0-9a-f]{32}"));

        // Called directly, the login check answers through the page's JS callback named cb7,
        // loaded as a javascript: URL; here the answer carries isTimeout true.
        activity.checkUserLoginValid("cb7");
        TestBackend.settle(300);
        String callback = shadowOf(webView).getLastLoadedUrl();
        assertTrue(callback, callback.startsWith("javascript:CFBH5ThirdpartyJS.callback(\"cb7\","));
        assertTrue(callback, callback.contains("\"isTimeout\":true"));
    }

    @Test
    public void keyValueStoreLogsInOnlyOnTheEnvironmentsHost() throws Exception {
        open(Constants.MY_HOMEPAGE_LOGIN);
        // After navigating to a host other than the environment's, the key store write and type 9
        // take no effect: the token stays empty and the activity stays open.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/page.html");
        page("{'type':15,'key':'token','operation':'add','value':'TK1'}");
        page("{'type':9}");
        assertEquals("", PreferencesUtils.getAppString(app, "TOKEN"));
        assertFalse(activity.isFinishing());

        // Back on the environment's host, login needs all of token, md5key and userinfo; the first
        // two alone leave isLogin false.
        open(Constants.MY_HOMEPAGE_LOGIN);
        page("{'type':15,'key':'token','operation':'add','value':'TK1'}");
        page("{'type':15,'key':'md5key','operation':'update','value':'MD1'}");
        assertFalse(app.isLogin());
        page("{'type':15,'key':'userinfo','operation':'add','value':'{\\'userId\\':\\'1\\'}'}");
        assertTrue(app.isLogin());
        // Three SurroundBackEvents arrive over the writes in this test, and get and remove add
        // none.
        assertEquals(3, surroundBacks);

        // get answers with the key and its stored value. remove of the token ends the login.
        page("{'type':15,'key':'token','operation':'get'}");
        assertEquals("token", sent().getString("key"));
        assertEquals("TK1", sent().getString("value"));
        page("{'type':15,'key':'token','operation':'remove'}");
        assertFalse(app.isLogin());
        assertEquals(3, surroundBacks);
    }

    @Test
    public void bridgeOpensTheScreensWithTheirExtras() throws Exception {
        open(Constants.MY_HOMEPAGE_LOGIN);
        // Each opening type is checked for its screen and extras. Type 13 opens the sign page with
        // the url, and 14 and 17 open the parking and road searches under action "js"; 17 also
        // sets searchType "00".
        page("{'type':13,'data':'https://sign.example/contract'}");
        assertEquals("https://sign.example/contract", started(SignPayActivity.class).getStringExtra("url"));
        page("{'type':14}");
        assertEquals("js", started(SearchParkingActivity.class).getStringExtra("action"));
        page("{'type':17}");
        Intent roads = started(SearchOpenRoadsActivity.class);
        assertEquals("js", roads.getStringExtra("action"));
        assertEquals("00", roads.getStringExtra("searchType"));
        // Type 28 hands the download URL to the system as an ACTION_VIEW intent rather than
        // opening a screen of the app.
        page("{'type':28,'data':{'downLoadUrl':'https://dl.example/app.apk'}}");
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://dl.example/app.apk", download.getDataString());

        page("{'type':29,'data':{'carNo':'粤B12345'}}");
        Intent findCar = started(FindTheCarActivity.class);
        assertEquals("粤B12345", findCar.getStringExtra("carNo"));
        // Building FindTheCarActivity shows that it goes straight on to a WebViewActivity for
        // VEHICLE_SEARCH_H5, with the plate in its param JSON.
        Robolectric.buildActivity(FindTheCarActivity.class, findCar).setup();
        Intent vehicleSearch = started(WebViewActivity.class);
        assertEquals(Constants.VEHICLE_SEARCH_H5, vehicleSearch.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("粤B12345", new JSONObject(vehicleSearch.getStringExtra("WEBVIEW_PARAM_INTENT")).getString("carNo"));

        PreferencesUtils.putAppString(app, "TOKEN", "TK1");
        PreferencesUtils.putAppString(app, "MD5KEY", "MD1");
        PreferencesUtils.putAppString(app, "USERINFO", "{}");
        // The stored login values are reloaded so that type 33 has a login to end. It logs out,
        // finishes and opens the login page.
        GlobalApplication.reloadPreferences();
        page("{'type':33}");
        assertFalse(app.isLogin());
        assertTrue(activity.isFinishing());
        assertEquals(Constants.MY_HOMEPAGE_LOGIN, started(WebViewActivity.class).getStringExtra("WEBVIEW_URL_INTENT"));
        open(Constants.MY_HOMEPAGE_LOGIN);
        // On the login page, type 9 closes the activity.
        page("{'type':9}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cashierAnswersUnpaidOrCancelledToThePage() throws Exception {
        open(Constants.PAYMENT_ORDER_DETAILS);
        // Here data is a JSON string naming the order and amount, and the message opens
        // PaymentActivity for a result.
        page("{'type':8,'data':'{\\'orderNo\\':\\'P1\\',\\'amount\\':\\'5.00\\'}'}");
        Intent payIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), payIntent.getComponent().getClassName());

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, payIntent).setup().get();
        assertTrue(((TextView) payment.findViewById(R.id.tv_payment_charge)).getText().toString().contains("5.00"));
        // The pay tap finishes the cashier. Its result, handed back, reaches the page as type 8
        // with payStatus fail.
        payment.findViewById(R.id.btn_payment_pay).performClick();
        TestBackend.settle(300);
        assertTrue(payment.isFinishing());
        shadowOf(activity).receiveResult(payIntent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        TestBackend.settle(300);
        assertEquals(8, sent().getInt("type"));
        assertEquals("fail", sent().getJSONObject("data").getString("payStatus"));

        payment = Robolectric.buildActivity(PaymentActivity.class, payIntent).setup().get();
        // Leaving the cashier by back ends with payStatus cancel instead.
        payment.onBackPressed();
        shadowOf(activity).receiveResult(payIntent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        TestBackend.settle(300);
        assertEquals("cancel", sent().getJSONObject("data").getString("payStatus"));
    }

    @Test
    public void billingStandInsAnswerUnpaidToThePage() throws Exception {
        open(Constants.PAYMENT_ORDER_DETAILS);
        // Type 30 answers with the same text it shows as a toast.
        page("{'type':30,'data':{'orderStr':'ORDER1'}}");
        assertEquals(30, sent().getInt("type"));
        assertEquals(ShadowToast.getTextOfLatestToast(), sent().getString("data"));

        // CLOUDAPPPAY starts the UnionPay plugin with request code 10. The plugin finishes at
        // once, and its result reaches the page as "-1" with a failure toast.
        page("{'type':34,'data':{'payType':'CLOUDAPPPAY','appPayRequest':'{\\'tn\\':\\'TN1\\'}'}}");
        ShadowActivity.IntentForResult unionPay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, unionPay.requestCode);
        Activity plugin = Robolectric.buildActivity(UPPayActivity.class, unionPay.intent).setup().get();
        assertTrue(plugin.isFinishing());
        shadowOf(activity).receiveResult(unionPay.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals(34, sent().getInt("type"));
        assertEquals("-1", sent().getString("data"));
        assertEquals("云闪付支付失败！", ShadowToast.getTextOfLatestToast());

        // Both type 34 answers are "-1". Clearing the last loaded URL first makes the asserts
        // below read the WeChat answer, not the earlier one.
        webView.loadUrl("about:blank");
        page("{'type':34,'data':{'payType':'APPWECHAT','appPayRequest':'{}'}}");
        assertEquals(34, sent().getInt("type"));
        assertEquals("-1", sent().getString("data"));
    }

    @Test
    public void thirdPartyLoginAndMiniProgram() throws Exception {
        open(Constants.MY_HOMEPAGE_LOGIN);
        // A weixin login answers type 27 with a non-empty code.
        page("{'type':27,'loginType':'weixin'}");
        assertEquals(27, sent().getInt("type"));
        assertTrue(sent().getString("code").length() > 0);

        // 65: the request to the WeChat SDK names the page's merchant and plate and the openid
        app.setOpenId("OPENID1");
        page("{'type':65,'data':'{\\'mchid\\':\\'M1\\',\\'plate_number\\':\\'B1\\'}'}");
        boolean toWeChat = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jctc")) {
            // The request may sit in any line logged under tag "jctc", so every line is checked.
            toWeChat |= item.msg.contains("auth-creditpay?mchid=M1&openid=OPENID1&plate_number=B1");
        }
        assertTrue(toWeChat);
    }

    @Test
    public void badJsonOrMissingKeysAnswerNothing() throws Exception {
        open(Constants.AGREEMENT_PAGE);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // Each input is bad JSON or lacks something its type needs: the type itself, data, an
        // operation, or a JSON appPayRequest.
        for (String json : new String[] {"not json", "{'data':1}", "{'type':12}", "{'type':15,'key':'token'}",
                "{'type':29}", "{'type':34,'data':{'payType':'CLOUDAPPPAY','appPayRequest':'x'}}"}) {
            page(json);
            // An answer would change the last loaded URL, so an unchanged URL means nothing
            // reached the page.
            assertEquals(json, loaded, shadowOf(webView).getLastLoadedUrl());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void popupsAndSignPageClose() throws Exception {
        open(Constants.PARK_PARK_INFO);
        // Type 19 shows a share popup, and choosing WeChat dismisses it.
        page("{'type':19,'data':{'title':'停车','url':'https://s.example/n1'}}");
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.tv_share_wechat).performClick();
        assertFalse(share.isShowing());

        // Type 2 shows a navigation popup. Without Baidu Maps installed, picking it only toasts,
        // and cancel closes the popup.
        page("{'type':2,'data':{'start':{'latitude':22.54,'longitude':114.05,'address':'A'},"
                + "'end':{'latitude':22.55,'longitude':114.06,'address':'B'}}}");
        PopupWindow navigation = shadowOf(app).getLatestPopupWindow();
        navigation.getContentView().findViewById(R.id.tv_open_baidu_navigation).performClick();
        assertEquals("您未安装百度地图哦～", ShadowToast.getTextOfLatestToast());
        navigation.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(navigation.isShowing());

        // The sign page loads the given url. Leaving it by back answers type 13 with data 1.
        page("{'type':13,'data':'https://sign.example/contract'}");
        SignPayActivity sign = Robolectric.buildActivity(SignPayActivity.class, started(SignPayActivity.class)).setup().get();
        assertEquals("https://sign.example/contract", shadowOf((WebView) sign.findViewById(R.id.webview)).getLastLoadedUrl());
        sign.onBackPressed();
        TestBackend.settle(300);
        assertEquals(13, sent().getInt("type"));
        assertEquals(1, sent().getInt("data"));
    }

    @Test
    public void parkingMapFromThePageQueriesParksAndClosesOnItsBack() throws Exception {
        // The location permission and a last known GPS location give the map screen a position to
        // query around.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.05);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        open(Constants.MAIN_ROOM_PARKING);
        // Type 18 opens ParkingShowActivity with the inner type as mapType. Once built, the map
        // sends a querypark request, and its back button finishes it.
        page("{'type':18,'data':{'type':'1'}}");
        Intent mapIntent = started(ParkingShowActivity.class);
        assertEquals("1", mapIntent.getStringExtra("mapType"));
        ParkingShowActivity map = Robolectric.buildActivity(ParkingShowActivity.class, mapIntent).setup().get();
        TestBackend.settle(1000);
        assertNotNull(TestBackend.last("/jst-park-app/park/querypark"));
        map.findViewById(R.id.rl_surround_back).performClick();
        assertTrue(map.isFinishing());
    }
}

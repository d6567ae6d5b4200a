/*
 * Tests each part of the home tab against the test backend: the advert banner, the news list, the
 * scrolling notice, the nearby parks, the charging bar, the entry buttons, the non-inductive pay
 * entry, the start-up dialogs, the message badge, and answers that arrive after the screen is
 * left. Each test sets answers for the paths it needs, starts the screen through HomeTabCase, and
 * checks the views and the intents its taps start. A later reply followed by resume shows the same
 * part with a new answer, because the tab asks again on resume.
 */
package com.galsatix.jctc.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.MsgCountEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The home tab (HomepageFragment) in HomepageFragmentActivity against the test backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest extends HomeTabCase {

    private static final String ADS = "/jst-park-app/advert/queryAdvert";
    private static final String NEWS = "/jst-park-app/news/getNewsList";
    private static final String NOTICE = "/jst-park-app/msg/consoleBulletin";
    private static final String BULLETIN = "/jst-park-app/msg/getSystemBulletin";
    private static final String PARKS = "/jst-park-app/park/querypark";
    private static final String CHARGE = "/jst-park-app/charge/queryCharge";
    private static final String CARS = "/jst-park-app/car/list";
    private static final String VERSION = "/app/rest/version/queryLatestVersionInfo";
    /**
     * Token stored by login in the tests that need a logged-in user.
     */
    private static final String TOKEN = "TK10001a7f3c9e2b";

    /**
     * Builds one advert item. For example, ad("3", "S7", "") gives id "S7", type "3", an empty
     * skipName, an empty shopId, and a picture under the jctc.server property at /img/S7.jpg.
     */
    private static String ad(String type, String id, String skipName) {
        return "{\"picUrl\":\"" + System.getProperty("jctc.server") + "/img/" + id + ".jpg\",\"name\":\"" + id
                + ".jpg\",\"id\":\"" + id + "\",\"skipName\":\"" + skipName + "\",\"type\":\"" + type + "\",\"shopId\":\"\"}";
    }

    /**
     * The resource id the ImageView's drawable came from. It tells the default banner apart from a
     * loaded picture.
     */
    private static int resId(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Index of the page shown in the main pager. It is 1 after the taps that switch to the parking
     * tab.
     */
    private int currentTab() {
        return ((ViewPager) controller.get().findViewById(R.id.viewpager_main)).getCurrentItem();
    }

    @Test
    public void bannersCycleShowAloneOrDefaultAndOpenTheirPages() throws Exception {
        // haveMall "00" with two adverts: the pager shows and isOpenMall is true. The type 1
        // advert opens the mall channel page, and the type 5 advert opens its skipName URL.
        TestBackend.reply(ADS, ok("{\"haveMall\":\"00\",\"advertList\":[" + ad("1", "G1", "") + ","
                + ad("5", "W5", "https://www.example.com/a.html") + "]}"));
        start();
        assertTrue(shown(R.id.ad_view));
        assertTrue(GlobalApplication.isOpenMall);
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(0);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        // A set, so the check does not depend on which pager child holds which advert.
        HashSet<String> opened = new HashSet<>();
        for (View page : pages) {
            assertEquals(R.drawable.ic_default_banner, resId(page)); // its picture answers 404
            opened.add(url(tap(page)));
        }
        assertEquals(new HashSet<>(Arrays.asList(Constants.MALL_HOMEPAGE_CHANNEL_DETAIL, "https://www.example.com/a.html")), opened);

        // One advert with haveMall "01": the pager hides, the single image shows, and isOpenMall
        // is false. The shop page gets shopId S7 although the item's shopId is empty, so that
        // value comes from the advert id.
        TestBackend.reply(ADS, ok("{\"haveMall\":\"01\",\"advertList\":[" + ad("3", "S7", "") + "]}"));
        resume();
        assertFalse(shown(R.id.ad_view));
        assertFalse(GlobalApplication.isOpenMall);
        Intent shop = tap(R.id.imgview_single_ad_view);
        assertEquals(Constants.PARK_SHOP_INFO, url(shop));
        assertEquals("S7", param(shop).getString("shopId"));

        // No adverts: the single image shows the default banner and a tap starts nothing.
        TestBackend.reply(ADS, ok("{\"haveMall\":\"00\",\"advertList\":[]}"));
        resume();
        assertTrue(shown(R.id.imgview_single_ad_view));
        assertEquals(R.drawable.ic_default_banner, resId(home.findViewById(R.id.imgview_single_ad_view)));
        assertNull(tap(R.id.imgview_single_ad_view));
    }

    @Test
    public void newsListsAtMostThreeAndMoreOpensTheNewsList() {
        String item = "{\"id\":\"N%d\",\"title\":\"新闻%d\",\"createTime\":1741262400000,\"pageImg\":\"\"}"; // 2025-03-06 noon UTC
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            list.append(i > 1 ? "," : "").append(String.format(item, i, i));
        }
        TestBackend.reply(NEWS, ok("{\"list\":[" + list + "]}"));
        start();
        assertTrue(shown(R.id.rl_main_news));
        ListView news = home.findViewById(R.id.list_main_news_view);
        // Four items are answered but only three rows are listed.
        assertEquals(3, news.getAdapter().getCount());
        // The third row, index 2, shows the third title and its createTime as a yyyy-MM-dd day.
        View row = news.getAdapter().getView(2, null, news);
        assertEquals("新闻3", text(row, R.id.tv_news_title));
        assertEquals("2025-03-06", text(row, R.id.tv_news_time));
        assertEquals(Constants.MAIN_NEWS_LIST, url(tap(R.id.tv_more_news)));

        TestBackend.reply(NEWS, ok("{\"list\":[]}"));
        resume();
        assertFalse(shown(R.id.rl_main_news));
    }

    @Test
    public void noticeScrollsAndHidesWhenEmptyOrNot200() {
        TestBackend.reply(NOTICE, ok("{\"content\":\"春节期间路边停车免费\"}"));
        start();
        assertTrue(shown(R.id.rl_owe_order_cell));
        TextView marquee = home.findViewById(R.id.tv_owe_order_value);
        assertEquals("春节期间路边停车免费", marquee.getText().toString());
        assertEquals(TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
        assertTrue(marquee.isSelected());

        // Code 201, a text, then an empty text in turn: only the middle reply, i == 1, shows the
        // notice.
        String[] replies = {"{\"code\":\"201\",\"data\":null}", ok("{\"content\":\"公告\"}"), ok("{\"content\":\"\"}")};
        for (int i = 0; i < replies.length; i++) {
            TestBackend.reply(NOTICE, replies[i]);
            resume();
            assertEquals(i == 1, shown(R.id.rl_owe_order_cell));
        }
    }

    @Test
    public void nearbyParksListThreeCountAllAndOpenTheTappedPark() throws Exception {
        // Installs a map app package so the navigation popup offers its option. The route intent
        // from that option is checked below.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new ApplicationInfo();
        baidu.applicationInfo.packageName = baidu.packageName;
        shadowOf(app.getPackageManager()).installPackage(baidu);
        StringBuilder parks = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            // Park i gets gps "114.06i,22.54i" and range "i00". Park 2 thus has 114.062,22.542 and
            // 200, which give distance=200 in its page URL and latlng:22.542,114.062, latitude
            // first, in the route.
            parks.append(i > 1 ? "," : "").append(String.format("{\"parkelecid\":\"P%d\",\"type\":\"02\",\"name\":\"车场%d\","
                    + "\"adr\":\"\",\"gps\":\"114.06%d,22.54%d\",\"range\":\"%d00\",\"carseatsum\":\"50\",\"carseatleft\":\"5\","
                    + "\"ifsupporthold\":\"1\",\"ifparse\":\"1\",\"fareruleid\":\"\",\"fareruledesc\":\"\",\"chargeshow\":\"\","
                    + "\"isRecommend\":\"0\",\"ifelec\":\"0\"}", i, i, i, i, i));
        }
        TestBackend.reply(PARKS, ok("{\"parklist\":[" + parks + "]}"));
        start();
        // The request sends the app's location as longitude,latitude.
        assertEquals(app.getLocationLongtitude() + "," + app.getLocationLatitude(), sent(PARKS).getString("gps"));
        ListView list = home.findViewById(R.id.list_near_parking_view);
        assertEquals(3, list.getAdapter().getCount());
        // The count text names all four parks although only three rows show, and the no-data row
        // stays hidden.
        assertEquals("查看附近4个车场", text(home, R.id.tv_near_parking_num));
        assertFalse(shown(R.id.rl_map_item_no_data));

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("车场2", text(row, R.id.tv_item_parking_name));
        Intent info = tap(row.findViewById(R.id.rl_near_parking_item));
        assertEquals(Constants.PARK_PARK_INFO + "?parkCode=P2&distance=200", url(info));
        assertEquals("P2", param(info).getString("parkId"));
        // Tapping navigation opens a popup rather than a page, and its option is tapped next.
        tap(row.findViewById(R.id.imgview_parking_navigation));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        Intent route = tap(popup.getContentView().findViewById(R.id.tv_open_baidu_navigation));
        assertTrue(route.getData().toString().contains("latlng:22.542,114.062"));

        tap(R.id.tv_near_parking_num);
        assertEquals(1, currentTab());

        // An empty list shows the no-data row and empties the adapter.
        TestBackend.reply(PARKS, ok("{\"parklist\":[]}"));
        resume();
        assertTrue(shown(R.id.rl_map_item_no_data));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void chargingBarCountsItsTimeOpensTheChargeStateAndHidesWithoutOrder() throws Exception {
        login(TOKEN);
        // respTime set to now and starttime 42 minutes earlier give a duration of 00:42. Only
        // "00:42:0" is checked, so a few seconds of counting may pass.
        TestBackend.reply(CHARGE, ok("{\"respTime\":\"" + time(0) + "\",\"ordlist\":[{\"ordid\":\"CO1\",\"starttime\":\""
                + time(-42) + "\"}]}"));
        start();
        assertTrue(shown(R.id.rl_charge_status));
        assertTrue(text(home, R.id.tv_charge_time).startsWith("充电时长:00:42:0"));
        // Tapping the bar opens the charge state page with the order id.
        Intent state = tap(R.id.rl_charge_status);
        assertEquals(Constants.SCAN_CHARGE_STATE, url(state));
        assertEquals("CO1", param(state).getString("orderId"));

        TestBackend.reply(CHARGE, ok("{\"respTime\":\"" + time(0) + "\",\"ordlist\":[]}"));
        resume();
        assertFalse(shown(R.id.rl_charge_status));
    }

    @Test
    public void entriesOpenTheirPagesAndTheLoginPageWhenLoggedOut() {
        start();
        // When logged out, each of these entries opens the login page, while car pay below opens
        // its own page without a login.
        int[] needLogin = {R.id.rl_main_item_hot_parking, R.id.rl_main_item_my_car, R.id.rl_main_item_my_msg,
                R.id.rl_main_item_park_record, R.id.rl_main_item_reverse_car, R.id.shadow_add_car,
                R.id.rl_main_item_noinductive_pay};
        for (int id : needLogin) {
            assertEquals(Constants.MY_HOMEPAGE_LOGIN, url(tap(id)));
        }
        assertEquals(Constants.MAIN_CAR_PAY, url(tap(R.id.rl_item_car_pay)));

        login(TOKEN);
        // When logged in, each entry opens its own page. Hot parking appends the app's location as
        // ?gps=longitude,latitude, and the add-car shadow opens the same page as the my-car entry.
        Object[][] entries = {{R.id.rl_item_car_pay, Constants.MAIN_CAR_PAY},
                {R.id.rl_main_item_hot_parking, Constants.HOT_PARKING_H5 + "?gps=" + app.getLocationLongtitude() + ","
                        + app.getLocationLatitude()},
                {R.id.rl_main_item_my_car, Constants.USER_MY_CAR}, {R.id.rl_main_item_my_msg, Constants.USER_MSG_URL},
                {R.id.rl_main_item_park_record, Constants.USER_PARK_RECORD},
                {R.id.rl_main_item_reverse_car, Constants.VEHICLE_SEARCH_H5}, {R.id.shadow_add_car, Constants.USER_MY_CAR}};
        for (Object[] entry : entries) {
            assertEquals(entry[1], url(tap((Integer) entry[0])));
        }
        // The other-parking entry switches the pager to tab 1.
        tap(R.id.rl_near_other_parking);
        assertEquals(1, currentTab());
    }

    @Test
    public void nonInductivePayAuthorisesWithCarsElseOpensMyCars() throws Exception {
        login(TOKEN);
        start();
        // The car list is asked for on the tap, so its reply is set just before. One car leads to
        // the insensitive payment page with the app's non-empty openId as its param.
        TestBackend.reply(CARS, ok("{\"carList\":[{\"carNo\":\"粤B12345\"}]}"));
        Intent pay = tap(R.id.rl_main_item_noinductive_pay);
        assertEquals(Constants.MY_INSENSITIVE_PAYMENT, url(pay));
        assertFalse(app.getOpenId().isEmpty());
        assertEquals(app.getOpenId(), param(pay).getString("openId"));

        // No cars send the user to the my-car page, and a 500 answer starts nothing.
        TestBackend.reply(CARS, ok("{\"carList\":[]}"));
        assertEquals(Constants.USER_MY_CAR, url(tap(R.id.rl_main_item_noinductive_pay)));
        TestBackend.reply(CARS, "{\"code\":\"500\",\"data\":null}");
        assertNull(tap(R.id.rl_main_item_noinductive_pay));
    }

    @Test
    public void startupChainGoesFromUpdateToNoticeToAddCarHintOncePerProcess() {
        login(TOKEN);
        // Version 1.2.0, not mandatory. The description's two 。-ended sentences show as two rows.
        TestBackend.reply(VERSION, ok("{\"appId\":\"JSTCAPP\",\"appLatestVersion\":\"1.2.0\",\"isMandatory\":\"0\","
                + "\"downLoadUrl\":\"https://www.example.com/app.apk\",\"versionDesc\":\"新增预约。优化计时。\"}"));
        // Bulletin text with <br/> and &nbsp: the part after the break shows as the notice's
        // second child, without the &nbsp.
        TestBackend.reply(BULLETIN, ok("{\"content\":\"系统升级<br/>期间&nbsp暂停缴费\"}"));
        // No cars, so the chain ends with the add-car hint.
        TestBackend.reply(CARS, ok("{\"carList\":[]}"));
        start();
        // Start-up order is the update dialog, then the notice once the update dialog is closed,
        // then the add-car hint after the notice's OK. The hint sets the static flag, and its
        // positive button opens the my-car page.
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.2.0", text(update.getWindow().getDecorView(), R.id.tv_version_num));
        assertEquals(2, ((LinearLayout) update.findViewById(R.id.rl_version_desc)).getChildCount());
        tap(update.findViewById(R.id.rl_version_close));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotSame(update, notice);
        assertEquals("期间暂停缴费", ((TextView) ((LinearLayout) notice.findViewById(R.id.ll_notice_desc)).getChildAt(1)).getText());
        tap(notice.findViewById(R.id.tv_btn_ok));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertNotSame(notice, hint);
        assertTrue(GlobalApplication.hadShowCarDialog);
        assertEquals(Constants.USER_MY_CAR, url(tap(hint.findViewById(R.id.btn_positive))));

        // Next start, no newer version: straight to the notice, and no second add-car hint.
        controller.pause().stop().destroy();
        // Data null means no newer version, so no update dialog.
        TestBackend.reply(VERSION, ok("null"));
        start();
        notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        tap(notice.findViewById(R.id.tv_btn_ok));
        // After OK the latest dialog is the closed notice, so nothing followed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mandatoryUpdateHasNoCloseAndUpdateOpensTheDownload() {
        // isMandatory "1": the close control is gone, and the update button opens the download
        // link with ACTION_VIEW.
        TestBackend.reply(VERSION, ok("{\"appId\":\"JSTCAPP\",\"appLatestVersion\":\"2.0.0\",\"isMandatory\":\"1\","
                + "\"downLoadUrl\":\"https://www.example.com/app.apk\",\"versionDesc\":\"重要更新\"}"));
        start();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, update.findViewById(R.id.rl_version_close).getVisibility());
        Intent download = tap(update.findViewById(R.id.tv_ordinary_update));
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.example.com/app.apk", download.getDataString());
        assertNull(TestBackend.last(BULLETIN)); // logged out: no system notice
    }

    @Test
    public void answersAfterTheScreenClosesAreDropped() throws Exception {
        start();
        // The news answer is held 500 ms, resume asks again, and the screen is left while that
        // request is open. leave must collect no throwables.
        TestBackend.reply(NEWS, ok("{\"list\":[]}"));
        TestBackend.delay(NEWS, 500);
        controller.pause().resume();
        assertEquals(new ArrayList<Throwable>(), TestBackend.leave(controller));
    }

    @Test
    public void messageBadgeFollowsMsgCountEvent() {
        start();
        // Each row is a count, the badge text and the background: 7 and 42 show as numbers with
        // two different dots, and 150 shows "99+" with a third dot.
        Object[][] counts = {{7, "7", R.drawable.ic_unread_msg_dot_1}, {42, "42", R.drawable.ic_unread_msg_dot_2},
                {150, "99+", R.drawable.ic_unread_msg_dot_3}};
        TextView badge = home.findViewById(R.id.tv_main_msg_count);
        for (Object[] count : counts) {
            EventBus.getDefault().post(new MsgCountEvent((Integer) count[0]));
            assertTrue(shown(R.id.rl_main_msg_count));
            assertEquals(count[1], badge.getText().toString());
            assertEquals(count[2], shadowOf(badge.getBackground()).getCreatedFromResId());
        }
        // A zero count hides the badge.
        EventBus.getDefault().post(new MsgCountEvent(0));
        assertFalse(shown(R.id.rl_main_msg_count));
    }
}

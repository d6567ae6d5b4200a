/*
 * Drives the my tab of HomepageFragmentActivity under Robolectric, with server answers set through
 * TestBackend and a login made by writing the login preferences, or none at all. Each test sets
 * the answers it needs first. start then builds the activity, switches to the tab and keeps the
 * UserPageFragment view in page, and the helpers read visibility and text from it or tap a view
 * and return the activity that tap started. Events the page posts on EventBus are collected by the
 * onEvent methods, and the app badge is read from the last broadcast on the shadow application.
 * showMyTab can be called again after changing an answer, so the page redraws with the answer set
 * last.
 */
package com.galsatix.jctc.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.MsgCountEvent;
import com.galsatix.jctc.event.MyDotEvent;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The my tab (我的) in HomepageFragmentActivity, logged in or not, against the test backend.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageFragmentTest {

    /**
     * Request paths the page calls. info and the reply calls use them to choose which answer to
     * set, and last looks up what was sent to them.
     */
    private static final String INFO = "/app/rest/member/home/info";
    private static final String DOT = "/jst-park-app/home/info";
    private static final String CARS = "/jst-park-app/car/list";
    private static final String LOGIN_OUT = "/jst-park-app/member/loginOut";
    /**
     * Token written by login; the CARS and LOGIN_OUT checks expect it back in the SESSIONNO
     * request header.
     */
    private static final String TOKEN = "TK10001a7f3c9e2b";

    private GlobalApplication app;
    private ActivityController<HomepageFragmentActivity> controller;
    private View page;
    /**
     * Message counts carried by each MsgCountEvent, in the order they were posted; the tests read
     * the last one.
     */
    private final List<Integer> msgCounts = new ArrayList<>();
    /**
     * Number of MyDotEvent posts seen since setUp registered this object.
     */
    private int dots;

    /**
     * EventBus finds these public methods by their name and event type once setUp registers the
     * test instance.
     */
    public void onEvent(MsgCountEvent event) {
        msgCounts.add(event.getMsgCount());
    }

    public void onEvent(MyDotEvent event) {
        dots++;
    }

    @Before
    public void setUp() throws Exception {
        app = TestBackend.consentedApp();
        GlobalApplication.reloadPreferences();
        // Registered before start, so the events posted while the page first loads are counted.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared, so without this the next test's instance would not be the
        // only receiver of its events.
        EventBus.getDefault().unregister(this);
        // Skipped when the activity is already destroyed, so the lifecycle is only taken down
        // once.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Writes the three login preferences and reloads them before start. The user name is the phone
     * number that the page later shows masked.
     */
    private void login() {
        PreferencesUtils.putAppString(app, "TOKEN", TOKEN);
        PreferencesUtils.putAppString(app, "MD5KEY", "5f1d7a3e9c2b4f60");
        PreferencesUtils.putAppString(app, "USERINFO", "{\"userId\":\"10001\",\"userName\":\"13800000001\"}");
        GlobalApplication.reloadPreferences();
    }

    /**
     * Sets the INFO answer with the given nickname and message count. The other fields are fixed:
     * a balance of 12850, three coupons and a verified flag.
     */
    private static void info(String nickName, String msgCount) {
        TestBackend.reply(INFO, "{\"code\":\"200\",\"resType\":\"00\",\"data\":{\"nickName\":\"" + nickName
                + "\",\"phone\":\"13800000001\",\"balance\":\"12850\",\"couponCount\":\"3\",\"msgCount\":\""
                + msgCount + "\",\"cerVerify\":\"Y\"}}");
    }

    /** Starts the home screen and taps the 我的 tab. */
    private void start() {
        // setup runs the activity through resume, and settle then waits for the startup requests
        // to be answered before the tab is tapped.
        controller = Robolectric.buildActivity(HomepageFragmentActivity.class).setup();
        TestBackend.settle(1000);
        showMyTab();
        // The fragment is found by type among the activity's fragments. If none matches, page
        // stays null and every helper below throws.
        for (android.support.v4.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserPageFragment) {
                page = fragment.getView();
            }
        }
        // Drains every activity started during startup, so tap and getNextStartedActivity return
        // only what the page opens later.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the page starts counts below
        }
    }

    private void showMyTab() {
        // Tapping home first and then my selects the my tab anew; the tests use this to reload the
        // page after changing an answer.
        controller.get().findViewById(R.id.rlayout_home_page).performClick();
        controller.get().findViewById(R.id.rlayout_my).performClick();
        TestBackend.settle(1000);
    }

    private boolean shown(int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the page opened at once, or null. */
    private Intent tap(int id) {
        page.findViewById(id).performClick();
        // Only the next started intent is taken. It is null when the click started nothing at
        // once, as with the non-inductive pay entry, which first waits for CARS.
        return shadowOf(app).getNextStartedActivity();
    }

    private int appBadge() {
        // The latest broadcast is taken. The extra defaults to -1, so a broadcast without a badge
        // count fails the equality checks, and the call throws if nothing was broadcast.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getIntExtra("badge_count", -1);
    }

    private void assertBadge(String text, int drawable) {
        assertTrue(shown(R.id.tv_unread_msg_count));
        assertEquals(text, text(R.id.tv_unread_msg_count));
        // Compares the drawable resource that the badge background was created from, which is how
        // the three badge sizes are told apart.
        assertEquals(drawable, shadowOf(page.findViewById(R.id.tv_unread_msg_count).getBackground()).getCreatedFromResId());
    }

    @Test
    public void loggedInPageShowsTheUserAndItsUnreadBadge() throws Exception {
        login();
        info("", "150");
        TestBackend.reply(DOT, "{\"code\":\"200\",\"data\":{\"redDot\":\"1\",\"serviceRedDot\":\"1\"}}");
        start();

        // The phone 13800000001 is masked to 138****0001, keeping the first three and last four
        // digits.
        assertEquals("138****0001", text(R.id.tv_user_tel));
        // An empty nickname shows the set-a-name prompt instead of a name.
        assertTrue(shown(R.id.tv_please_set_name));
        assertFalse(shown(R.id.tv_user_name));
        assertFalse(shown(R.id.rl_user_is_no_login));
        assertTrue(shown(R.id.btn_to_login_out));
        // 150 unread messages show as 99+ on the largest dot, while the posted event and the app
        // badge keep the real 150.
        assertBadge("99+", R.drawable.ic_unread_msg_dot_3);
        assertEquals(150, (int) msgCounts.get(msgCounts.size() - 1));
        assertEquals(150, appBadge());
        // Both red-dot flags are 1 in the DOT answer, yet exactly one MyDotEvent is expected.
        assertEquals(1, dots);
        // The 12850 in the answer comes back as 128.5, divided by 100; the coupon count is kept as
        // given.
        assertEquals("128.5", app.getUserBalance());
        assertEquals("3", app.getUserCoupon());

        // Each later step changes the answer and reopens the tab. A count of 42 takes the middle
        // dot drawable and a count of 7 the smallest.
        info("张先生", "42");
        showMyTab();
        assertEquals("张先生", text(R.id.tv_user_name));
        assertFalse(shown(R.id.tv_please_set_name));
        assertBadge("42", R.drawable.ic_unread_msg_dot_2);

        info("张先生", "7");
        showMyTab();
        assertBadge("7", R.drawable.ic_unread_msg_dot_1);

        // Zero hides the badge, but 0 is still posted and broadcast.
        info("张先生", "0");
        showMyTab();
        assertFalse(shown(R.id.tv_unread_msg_count));
        assertEquals(0, (int) msgCounts.get(msgCounts.size() - 1));
        assertEquals(0, appBadge());

        // A failed answer redraws the page from what the last good one left.
        TestBackend.reset();
        showMyTab();
        assertEquals("138****0001", text(R.id.tv_user_tel));
        assertEquals("张先生", text(R.id.tv_user_name));
    }

    @Test
    public void leavingWithTheUserInfoOnItsWayEndsQuietly() throws Exception {
        login();
        info("张先生", "5");
        start();

        // INFO answers half a second late, and the tabs are tapped without settling, so the
        // request is still open when the activity is left. leave must report no throwables.
        TestBackend.delay(INFO, 500);
        controller.get().findViewById(R.id.rlayout_home_page).performClick();
        controller.get().findViewById(R.id.rlayout_my).performClick();
        assertEquals(new ArrayList<Throwable>(), TestBackend.leave(controller));
    }

    @Test
    public void loggedOutEveryEntryOpensTheLoginPageFirst() {
        // No login is written, so the page starts in its logged-out form.
        start();

        assertTrue(shown(R.id.rl_user_is_no_login));
        assertFalse(shown(R.id.tv_user_tel));
        assertFalse(shown(R.id.tv_unread_msg_count));
        assertFalse(shown(R.id.btn_to_login_out));
        assertEquals(0, appBadge());
        int[] entries = {R.id.rl_user_is_no_login, R.id.rlayout_balance, R.id.rlayout_noninductive_pay,
                R.id.rlayout_coupon, R.id.rlayout_my_bill, R.id.rlayout_parking_record, R.id.rlayout_reservation_record,
                R.id.rlayout_my_cars, R.id.rlayout_my_month_card, R.id.rlayout_my_electronic_invoice,
                R.id.rlayout_my_collection, R.id.rlayout_complaint_record, R.id.rlayout_suggest, R.id.rlayout_set,
                R.id.img_user_msg};
        // Every entry, the settings row and the message icon included, must open the login page. A
        // tap that opens nothing fails with a null pointer.
        for (int id : entries) {
            assertEquals(Constants.MY_HOMEPAGE_LOGIN, tap(id).getStringExtra("WEBVIEW_URL_INTENT"));
        }
    }

    @Test
    public void loggedInEntriesOpenTheirPages() throws Exception {
        login();
        info("张先生", "5");
        start();

        // Pairs of a tapped view id and the URL it must open, each as an internal H5 page.
        Object[][] entries = {
                {R.id.rl_user_login_status, Constants.MY_SET_PERSONALINFORMATION},
                {R.id.rlayout_balance, Constants.USER_MY_RECHARGE},
                {R.id.rlayout_coupon, Constants.USER_USER_COUPON},
                {R.id.rlayout_my_bill, Constants.USER_USER_BILL},
                {R.id.rlayout_parking_record, Constants.USER_PARK_RECORD},
                {R.id.rlayout_reservation_record, Constants.USER_RESERVATION_RECORD},
                {R.id.rlayout_my_cars, Constants.USER_MY_CAR},
                {R.id.rlayout_my_month_card, Constants.USER_MONTH_CARD},
                {R.id.rlayout_my_electronic_invoice, Constants.MY_ELE_INVOICE},
                {R.id.rlayout_my_collection, Constants.USER_MY_COLLECTION},
                {R.id.rlayout_complaint_record, Constants.USER_ORDER_COMPLAINT_RECORD},
                {R.id.rlayout_suggest, Constants.USER_MY_FEEDBACK},
                {R.id.img_user_msg, Constants.USER_MSG_URL}};
        for (Object[] entry : entries) {
            Intent opened = tap((Integer) entry[0]);
            assertEquals(entry[1], opened.getStringExtra("WEBVIEW_URL_INTENT"));
            assertTrue(opened.getBooleanExtra("IS_INTERNAL_H5_WEBVIEW", false));
        }
        // Settings is checked on its own because its page also gets a JSON parameter carrying the
        // app version.
        Intent set = tap(R.id.rlayout_set);
        assertEquals(Constants.USER_ACCOUNT_SET, set.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("1.1.3", new JSONObject(set.getStringExtra("WEBVIEW_PARAM_INTENT")).getString("appVersion"));

        // Non-inductive pay: with cars, WeChat authorisation and then the payment page with the openid.
        TestBackend.reply(CARS, "{\"code\":\"200\",\"data\":{\"carList\":[{\"carNo\":\"粤B12345\"}]}}");
        // Nothing opens at once: the tap first asks CARS for the car list, and the payment page
        // starts only after that answer is settled.
        assertNull(tap(R.id.rlayout_noninductive_pay));
        TestBackend.settle(1000);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(Constants.MY_INSENSITIVE_PAYMENT, pay.getStringExtra("WEBVIEW_URL_INTENT"));
        // The openid passed to the payment page must be non-empty and equal to the one the app
        // keeps.
        String openId = new JSONObject(pay.getStringExtra("WEBVIEW_PARAM_INTENT")).getString("openId");
        assertFalse(openId.isEmpty());
        assertEquals(openId, app.getOpenId());
        assertEquals(TOKEN, TestBackend.last(CARS).getHeader("SESSIONNO"));

        // Without a car, the my-car page.
        TestBackend.reply(CARS, "{\"code\":\"200\",\"data\":{\"carList\":[]}}");
        // An empty car list sends the user to the my-car page instead of the payment page.
        tap(R.id.rlayout_noninductive_pay);
        TestBackend.settle(1000);
        assertEquals(Constants.USER_MY_CAR, shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEW_URL_INTENT"));
    }

    @Test
    public void logoutClearsTheLoginOnlyWhenConfirmedAndAccepted() {
        login();
        info("张先生", "5");
        start();

        // The negative button closes the dialog without sending a logout request, and the login
        // stays.
        tap(R.id.btn_to_login_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_negative).performClick();
        TestBackend.settle(500);
        assertFalse(dialog.isShowing());
        assertNull(TestBackend.last(LOGIN_OUT));
        assertTrue(app.isLogin());

        // The server refuses: the login stays.
        TestBackend.reply(LOGIN_OUT, "{\"code\":\"500\"}");
        // The request goes out with the token, but a non-200 code keeps both the login and the
        // logout button.
        tap(R.id.btn_to_login_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestBackend.settle(1000);
        assertEquals(TOKEN, TestBackend.last(LOGIN_OUT).getHeader("SESSIONNO"));
        assertTrue(app.isLogin());
        assertTrue(shown(R.id.btn_to_login_out));

        // A 200 answer completes the logout: the stored token becomes empty and the page redraws
        // in its logged-out form.
        TestBackend.reply(LOGIN_OUT, "{\"code\":\"200\"}");
        tap(R.id.btn_to_login_out);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
        TestBackend.settle(1000);
        assertFalse(dialog.isShowing());
        assertFalse(app.isLogin());
        assertEquals("", PreferencesUtils.getAppString(app, "TOKEN"));
        assertTrue(shown(R.id.rl_user_is_no_login));
        assertFalse(shown(R.id.btn_to_login_out));
        assertFalse(shown(R.id.tv_user_tel));
        assertFalse(shown(R.id.tv_unread_msg_count));
    }
}

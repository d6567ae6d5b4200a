/*
 * Checks the in-parking order cards on the logged-in home tab, using the HomeTabCase helpers for
 * login, start, resume, the home view and the requests sent. Each test sets the order list with
 * orders, built from order and parked, and start or resume loads the tab. card builds a card view
 * through the pager's adapter, and tap on a view inside it returns the activity started. Request
 * counts per path show whether an action reloaded the orders. ParkingOverTimeEvent posts received
 * on EventBus are counted to check overtime alerts.
 */
package com.galsatix.jctc.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.activity.findcar.FindTheCarActivity;
import com.galsatix.jctc.activity.homepage.HomeTabCase;
import com.galsatix.jctc.bean.OrderOverInfo;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.ParkingOverTimeEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The in-parking order cards on the home tab (logged in), built by InParkingAdapter from
 * HomepageFragment's order query.
 */
@RunWith(RobolectricTestRunner.class)
public class InParkingAdapterTest extends HomeTabCase {

    /**
     * Paths that the cards' actions call; count and sent match requests against them.
     */
    private static final String ORDERS = "/jst-park-app/park/queryParkingOrder";
    private static final String PAYMENT = "/jst-park-app/parkorder/payment";
    private static final String LOCK = "/jst-park-app/order/lockCar";

    /**
     * ParkingOverTimeEvent posts seen since setUp registered this test.
     */
    private int overtimeAlerts;

    public void onEvent(ParkingOverTimeEvent event) {
        overtimeAlerts++;
    }

    @Before
    public void setUp() {
        // Logged in before registering, so every test runs with this token unless it logs in
        // again.
        login("TK10001a7f3c9e2b");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** A parking order as the server lists it; extra adds fields. */
    private static String order(String id, String status, String extra) {
        // The car number is made from the id, so id 3 gives 粤B3, and respTime is the current time.
        // extra is pasted in before the closing brace, so it must be empty or start with a comma.
        return "{\"ordid\":\"" + id + "\",\"ordtype\":\"11\",\"ordstatus\":\"" + status + "\",\"respTime\":\"" + time(0)
                + "\",\"parkname\":\"市民中心\",\"carNo\":\"粤B" + id + "\"" + extra + "}";
    }

    /** Parked since minutesAgo with this fee (cents) and message count. */
    private static String parked(int minutesAgo, int amount, int msgCount) {
        // intime is minutesAgo before now, and parktime is the same count in minutes. A fee of
        // 1250 is expected to show as ￥12.50.
        return ",\"intime\":\"" + time(-minutesAgo) + "\",\"parktime\":\"" + minutesAgo + "\",\"currentamt\":" + amount
                + ",\"amtmsg\":\"已缴费\",\"msgCount\":" + msgCount;
    }

    private static void orders(String... orders) {
        // Joins the orders into one JSON array for the ORDERS answer.
        TestBackend.reply(ORDERS, ok("[" + String.join(",", orders) + "]"));
    }

    /** The card of this order as the pager builds it. */
    private View card(int position) {
        ViewPager pager = home.findViewById(R.id.vp_parking_status_detail);
        // instantiateItem builds the view from the pager's current adapter, so a card taken before
        // resume still belongs to the old adapter.
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    private int cards() {
        return ((ViewPager) home.findViewById(R.id.vp_parking_status_detail)).getAdapter().getCount();
    }

    private Intent tap(View card, int id) {
        return tap(card.findViewById(id));
    }

    private static int count(String path) {
        // Counts recorded requests whose encoded path equals path, so a refresh shows up as one
        // more ORDERS request.
        return (int) TestBackend.requests().stream().filter(r -> r.getRequestUrl().encodedPath().equals(path)).count();
    }

    @Test
    public void cardsPerParkedOrNotYetInOrderWithRunningTimersDotsAndBadge() throws Exception {
        // Orders 1 and 2 are parked, and order 2 has a leaving time ten minutes ahead. Order 3 has
        // status 00 and order 4 status 04. Only three cards are expected, so the 04 order gets
        // none.
        orders(order("1", "03", parked(95, 1250, 2)),
                order("2", "03", parked(150, 0, 1) + ",\"amtovertime\":\"" + time(10) + "\""),
                order("3", "00", ",\"msgCount\":0"), order("4", "04", ",\"msgCount\":5"));
        start();
        // The query must include status 00 among the statuses it asks for.
        assertTrue(sent(ORDERS).getString("ordstatus").contains("00"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_parking_status).getVisibility());
        assertEquals(3, cards());
        LinearLayout dots = home.findViewById(R.id.ll_parking_dot);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(3, dots.getChildCount());
        // The expected 3 equals the 2+1+0 messages on the carded orders, leaving out order 4's 5.
        assertEquals("3", text(home, R.id.tv_main_park_record_count));

        View parked = card(0);
        assertEquals("市民中心", text(parked, R.id.tv_car_parking_name));
        assertEquals("￥12.50", text(parked, R.id.tv_car_parking_price));
        assertEquals("去缴费", text(parked, R.id.tv_parking_pay_status));
        // After 95 parked minutes the card counts up from 01:35:00, and the fee carries a pay
        // label.
        assertEquals("停车计时:01:35:00", text(parked, R.id.tv_parking_time));
        View leaving = card(1);
        // With a leaving time ahead, the card counts down in orange and shows the amtmsg text in
        // place of a fee.
        assertEquals("离场倒计时:00:10:00", text(leaving, R.id.tv_parking_time));
        assertEquals(Color.parseColor("#FA7138"), ((TextView) leaving.findViewById(R.id.tv_parking_time)).getCurrentTextColor());
        assertEquals("已缴费", text(leaving, R.id.tv_car_parking_price));
        View notIn = card(2);
        // Status 00 shows the car block, hides the parked bottom and puts the car number in the
        // berth field.
        assertEquals(View.VISIBLE, notIn.findViewById(R.id.rl_my_car).getVisibility());
        assertEquals(View.GONE, notIn.findViewById(R.id.rl_in_parking_bottom).getVisibility());
        assertEquals("粤B3", text(notIn, R.id.tv_car_berth_no));

        // Waits at most 40 settles of 500 ms for the countdown to move. Then both timers must have
        // ticked a few seconds, each in its own direction.
        for (int i = 0; i < 40 && text(leaving, R.id.tv_parking_time).endsWith("10:00"); i++) {
            TestBackend.settle(500);
        }
        assertTrue(text(leaving, R.id.tv_parking_time).matches("离场倒计时:00:09:5\\d"));
        assertTrue(text(parked, R.id.tv_parking_time).matches("停车计时:01:35:0[1-9]"));

        resume(); // a new adapter: the old one's timers stop
        // The old card's text is sampled and left for 1.5 seconds with the looper settled; it must
        // not change.
        String stopped = text(parked, R.id.tv_parking_time);
        Thread.sleep(1500);
        TestBackend.settle(100);
        assertEquals(stopped, text(parked, R.id.tv_parking_time));
    }

    @Test
    public void payGetsAVoucherThenTheSmartPayPageAndCardsOpenDetailsOrRecords() throws Exception {
        // Order 2 is five minutes past its leaving time with withholding on, and order 3 is not
        // parked in yet.
        orders(order("1", "03", parked(95, 1250, 0)),
                order("2", "03", parked(150, 800, 0) + ",\"amtovertime\":\"" + time(-5) + "\",\"ifWithhold\":1"),
                order("3", "00", ""));
        start();
        TestBackend.reply(PAYMENT, ok("{\"parkpayssn\":\"PS0001\"}"));
        // Paying on card 0 first asks PAYMENT for a voucher with request type 11 and the 1250 fee.
        // It then opens the smart-pay page with that voucher and the order id.
        Intent pay = tap(card(0), R.id.tv_parking_pay_status);
        assertEquals("11", sent(PAYMENT).getString("payreqtype"));
        assertEquals(1250, sent(PAYMENT).getInt("amt"));
        assertEquals(Constants.PARK_SMARTPAY_PAY_WAY, pay.getStringExtra("WEBVIEW_URL_INTENT"));
        JSONObject param = new JSONObject(pay.getStringExtra("WEBVIEW_PARAM_INTENT"));
        assertEquals("PS0001", param.getString("parkpayssn"));
        assertEquals("1", param.getString("orderId"));

        View overtime = card(1);
        // An overtime order with withholding is labelled for manual payment and asks with request
        // type 12.
        assertEquals("手动缴费", text(overtime, R.id.tv_parking_pay_status));
        tap(overtime, R.id.tv_parking_pay_status);
        assertEquals("12", sent(PAYMENT).getString("payreqtype"));
        assertEquals("2", sent(PAYMENT).getString("orderId"));

        // Tapping the card body opens the order's details with its id in the query, or the park
        // record list for an order that is not parked in yet.
        assertEquals(Constants.PAYMENT_ORDER_DETAILS + "?orderId=1",
                tap(card(0), R.id.rlayout_parking_all).getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals(Constants.USER_PARK_RECORD, tap(card(2), R.id.rlayout_parking_all).getStringExtra("WEBVIEW_URL_INTENT"));
    }

    @Test
    public void overtimeIsAlertedOncePerOrderAndToken() {
        // Five minutes over time shows a count up from 00:05:00.
        orders(order("OT1", "03", parked(150, 800, 0) + ",\"amtovertime\":\"" + time(-5) + "\""));
        start();
        assertEquals("超时计时:00:05:00", text(card(0), R.id.tv_parking_time));
        // Reloading and building the card again must not alert twice for the same order and token.
        // One OrderOverInfo row is kept for this token.
        resume();
        card(0);
        assertEquals(1, overtimeAlerts);
        assertEquals(1, DataSupport.where("token = ?", app.getToken()).find(OrderOverInfo.class).size());

        // Under a new token the same order alerts again.
        login("TK10002b4e81d2c6");
        resume();
        assertEquals(2, overtimeAlerts);

        // A new overtime order alerts as well, and the row of the earlier order is gone.
        orders(order("OT2", "03", parked(150, 800, 0) + ",\"amtovertime\":\"" + time(-1) + "\""));
        resume();
        assertEquals(3, overtimeAlerts);
        assertTrue(DataSupport.where("orderId = ?", "OT1").find(OrderOverInfo.class).isEmpty());
    }

    @Test
    public void lockAndUnlockAskThenRefreshAndFindCarOpensTheSearch() throws Exception {
        // An iflockcar of 1 offers locking, and 2 offers unlocking.
        orders(order("1", "03", parked(95, 0, 0) + ",\"iflockcar\":\"1\""),
                order("2", "03", parked(95, 0, 0) + ",\"iflockcar\":\"2\""));
        start();
        TestBackend.reply(LOCK, ok("null"));
        // ORDERS requests before the lock, so the test can see whether a confirmed lock reloads
        // the list.
        int queries = count(ORDERS);
        tap(card(0), R.id.iv_lock_car);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertEquals("确定锁车？", text(lock.getWindow().getDecorView(), R.id.tv_dialog_title));
        tap(lock.findViewById(R.id.btn_dialog_positive));
        // Confirming sends lockCarStatus 1, and the accepted answer triggers exactly one more
        // ORDERS query.
        assertEquals("1", sent(LOCK).getString("lockCarStatus"));
        assertEquals(queries + 1, count(ORDERS));

        tap(card(1), R.id.iv_lock_car);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("确定解锁？", text(unlock.getWindow().getDecorView(), R.id.tv_dialog_title));
        // The 400 answer is set after the dialog opens. Unlocking sends status 0 with the order
        // id.
        TestBackend.reply(LOCK, "{\"code\":\"400\",\"data\":null}");
        tap(unlock.findViewById(R.id.btn_dialog_positive));
        assertEquals("0", sent(LOCK).getString("lockCarStatus"));
        assertEquals("2", sent(LOCK).getString("orderId"));
        assertEquals(queries + 1, count(ORDERS)); // refused: no refresh

        // Find car opens FindTheCarActivity with the card's car number.
        Intent find = tap(card(0), R.id.tv_finding_car);
        assertEquals(FindTheCarActivity.class.getName(), find.getComponent().getClassName());
        assertEquals("粤B1", find.getStringExtra("carNo"));
    }

    @Test
    public void badgeStylesAndNoOrderShowsTheAddCarEntry() {
        orders(order("1", "03", parked(95, 0, 150)));
        start();
        // A single card shows no dots, and 150 messages read 99+ on the largest dot.
        assertEquals(View.GONE, home.findViewById(R.id.ll_parking_dot).getVisibility()); // one card
        TextView badge = home.findViewById(R.id.tv_main_park_record_count);
        assertEquals("99+", badge.getText().toString());
        assertEquals(R.drawable.ic_unread_msg_dot_3, shadowOf(badge.getBackground()).getCreatedFromResId());

        orders(order("1", "03", parked(95, 0, 0)));
        resume();
        // Zero messages hide the whole count area.
        assertEquals(View.GONE, home.findViewById(R.id.rl_main_park_record_count).getVisibility());

        // Each empty answer follows a one-order list, so the switch from cards to the add-car
        // entry shows up as a change.
        for (String empty : new String[] {ok("[]"), ok("null")}) {
            orders(order("1", "03", parked(95, 0, 0)));
            resume();
            TestBackend.reply(ORDERS, empty);
            resume();
            assertEquals(View.GONE, home.findViewById(R.id.rl_parking_status).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.rl_add_car).getVisibility());
        }
    }
}

/*
 * Checks the car service tab of the home screen against the test backend: its five grid items and
 * the page each one opens. start sets up HomepageFragmentActivity and lets the first answers
 * arrive. openTab taps the tab, keeps the grid and empties the queue of started activities. tap
 * then clicks one grid child and reads the URL extra of the activity it started. Tests call these
 * in that order, because tap uses the grid field that openTab fills.
 */
package com.galsatix.jctc.activity.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.common.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The car service tab (车服) in HomepageFragmentActivity: the grid the shipped switches allow, and
 * each item opening its page, the first three with the URL the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class CarServicepageFragmentTest {

    /**
     * Backend paths that give the page URLs of the first three grid items.
     */
    private static final String WASH = "/app/rest/qccr/washCar";
    private static final String TYRES = "/app/rest/qccr/tyres";
    private static final String MAINTAIN = "/app/rest/qccr/maintain";

    private GlobalApplication app;
    private ActivityController<HomepageFragmentActivity> controller;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        app = TestBackend.consentedApp();
    }

    @After
    public void tearDown() {
        // Skips teardown when the activity is already destroyed, since a test may have ended the
        // screen itself. controller is set by start, which every test calls.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static String url(String url) {
        return "{\"code\":\"200\",\"resType\":\"00\",\"data\":{\"url\":\"" + url + "\"}}";
    }

    /** Starts the home screen. */
    private void start() {
        controller = Robolectric.buildActivity(HomepageFragmentActivity.class).setup();
        TestBackend.settle(1000);
    }

    /** Taps the 车服 tab. */
    private void openTab() {
        controller.get().findViewById(R.id.rlayout_car_service).performClick();
        TestBackend.settle(1000);
        grid = (GridView) controller.get().findViewById(R.id.grid_main_item);
        // Each call takes one started intent off the queue, so the loop ends with the queue empty
        // and tap sees only what its own click starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the grid starts counts below
        }
    }

    /** Taps the grid item and returns the URL of the page it started, or null. */
    private String tap(int position) {
        grid.getChildAt(position).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getStringExtra("WEBVIEW_URL_INTENT");
    }

    @Test
    public void eachItemOpensThePageTheServerGave() {
        TestBackend.reply(WASH, url("https://h5.test/wash.html"));
        TestBackend.reply(TYRES, url("https://h5.test/tyres.html"));
        TestBackend.reply(MAINTAIN, url("https://h5.test/maintain.html"));
        start();
        // The first requests go out as the fragment starts, before the tab shows.
        assertNotNull(TestBackend.last(WASH));

        openTab();
        String[] names = {"洗车", "轮胎", "保养", "违章查询", "挪车"};
        // The grid holds exactly five items, named in this order.
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_car_service_name)).getText().toString());
        }
        assertEquals("https://h5.test/wash.html", tap(0));
        assertEquals("https://h5.test/tyres.html", tap(1));
        assertEquals("https://h5.test/maintain.html", tap(2));
        // The last two items open fixed pages from Constants instead of server URLs.
        assertEquals(Constants.CAR_SERVICE_PECCANCY, tap(3));
        assertEquals(Constants.CAR_SERVICE_MOVING_CAR, tap(4));
    }

    @Test
    public void failedAnswersLeaveTheirItemsWithoutAPage() {
        // The answer still carries a URL, but code 500 with resType 99 leaves the wash item
        // without a page, so the URL counts only with a success code.
        TestBackend.reply(WASH, "{\"code\":\"500\",\"resType\":\"99\",\"data\":{\"url\":\"https://h5.test/wash.html\"}}");
        TestBackend.reply(MAINTAIN, url("https://h5.test/maintain.html"));
        start(); // tyres answers 404
        openTab();

        assertNull(tap(0));
        assertNull(tap(1));
        assertEquals("https://h5.test/maintain.html", tap(2));
    }

    @Test
    public void leavingWithTheUrlsOnTheirWayEndsQuietly() throws Exception {
        TestBackend.reply(WASH, url("https://h5.test/wash.html"));
        start();

        // Holds the wash answer back 500 ms, so the tab is tapped and the screen left while
        // requests are still open. The list of throwables from leave must be empty.
        TestBackend.delay(WASH, 500);
        controller.get().findViewById(R.id.rlayout_car_service).performClick();
        assertEquals(new ArrayList<Throwable>(), TestBackend.leave(controller));
    }
}

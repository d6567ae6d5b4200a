/*
 * Drives both park search screens against TestBackend. setUp serves the querypark reply and fixes
 * the app's location; each test then types a keyword, clicks search and lets the answer land, and
 * reads the tip, the list and what leaves the screen. A park chosen from the map caller comes back
 * as an activity result. A park chosen under action "js" comes back as an EventBus event, which
 * this test's onEvent methods store in chosen. The test instance is only on the default bus
 * between setUp and tearDown, so one test's instance never catches the next test's events.
 */
package com.galsatix.jctc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.activity.surround.MapSurroundFragmentTest;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.LocationInfo;
import com.galsatix.jctc.event.RoadsBackEvent;
import com.galsatix.jctc.util.JsonUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The parking search from its two callers: the map tab (a result) and the H5 page (action "js",
 * an event), searching the parks querypark returns around the app's location.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchParkingActivityTest {

    private static final String QUERY_PARK = MapSurroundFragmentTest.QUERY_PARK;
    /**
     * Set by either onEvent handler. A later event overwrites an earlier one, so asserts read the
     * most recent choice.
     */
    private Object chosen;

    @Before
    public void setUp() throws Exception {
        // Clears earlier replies and recorded requests, so last(QUERY_PARK) only finds this test's
        // queries.
        TestBackend.reset();
        TestBackend.reply(QUERY_PARK, MapSurroundFragmentTest.PARKS);
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // These two values set the gps of every query: latitude 22.5480 and longitude 114.0650
        // reach the server as "114.065,22.548", longitude first.
        app.setLocationLatitude(22.5480);
        app.setLocationLongtitude(114.0650);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus picks handlers by the public onEvent name and the parameter type, so
     * each search screen's event lands in its own method.
     */
    public void onEvent(LocationInfo event) {
        chosen = event;
    }

    public void onEvent(RoadsBackEvent event) {
        chosen = event;
    }

    private Activity search(Class<? extends Activity> type, String action, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("action", action);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText(keyword);
        activity.findViewById(R.id.btn_search).performClick();
        // Ten rounds of 20 real ms plus 100 simulated ms let the mock server answer and let the
        // main-looper callbacks run before any assert.
        TestBackend.settle(1000);
        return activity;
    }

    private static ListView results(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_search_result);
    }

    private static String tip(Activity activity) {
        TextView tip = (TextView) activity.findViewById(R.id.tv_search_tip);
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : null;
    }

    private static JSONObject lastQuery() throws Exception {
        // Reading an okio Buffer consumes it. Reading a clone lets lastQuery run twice on the same
        // request, as in the two asserts below.
        return new JSONObject(TestBackend.last(QUERY_PARK).getBody().clone().readUtf8());
    }

    @Test
    public void mapSearchReturnsTheChosenParksPoint() throws Exception {
        Activity activity = search(SearchParkingActivity.class, null, "停车场");
        assertEquals("114.065,22.548", lastQuery().getString("gps"));
        // The map search sends an empty type, unlike the road search's "01" further down.
        assertEquals("", lastQuery().getString("type"));
        assertNull(tip(activity));
        assertEquals(2, results(activity).getAdapter().getCount());

        // Item 1 is the second of the two parks. Its point comes back in the result extras under
        // the key spelled "longtitude".
        shadowOf(results(activity)).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(22.5490, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(114.0660, result.getDoubleExtra("longtitude", 0), 1e-9);
    }

    @Test
    public void emptyQueryNoMatchAndAFailedAnswerSaySo() throws Exception {
        // A keyword of blanks counts as empty: the tip asks for one, and no query reaches the
        // server.
        assertEquals("请输入关键字", tip(search(SearchParkingActivity.class, null, "  ")));
        assertNull(TestBackend.last(QUERY_PARK));
        assertEquals("未找到相关停车场", tip(search(SearchParkingActivity.class, null, "科技园")));
        // Dropping the reply makes querypark answer 404. That failure shows the same no-match tip
        // and an empty list.
        TestBackend.reset();
        Activity failed = search(SearchParkingActivity.class, null, "停车场");
        assertEquals("未找到相关停车场", tip(failed));
        assertEquals(0, results(failed).getAdapter().getCount());
    }

    @Test
    public void pageSearchesAnswerThePageByEvent() throws Exception {
        Activity activity = search(SearchParkingActivity.class, "js", "会展");
        shadowOf(results(activity)).performItemClick(0);
        assertTrue(activity.isFinishing());
        // Serialising the event lets the asserts read its fields by their JSON names; here the key
        // is "longitude".
        JSONObject location = new JSONObject(JsonUtils.toJson(chosen));
        assertEquals(14, location.getInt("type"));
        assertEquals(22.5490, location.getJSONObject("data").getDouble("latitude"), 1e-9);
        assertEquals(114.0660, location.getJSONObject("data").getDouble("longitude"), 1e-9);

        // The road search asks for roadside parks only and hands the park back as RoadsBackEvent.
        activity = search(SearchOpenRoadsActivity.class, "js", "路边");
        assertEquals("01", lastQuery().getString("type"));
        shadowOf(results(activity)).performItemClick(0);
        assertEquals("P2", ((RoadsBackEvent) chosen).getParkelecid());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks how messages delivered through the push SDK's PushManager reach the app: the client id it
 * stores, the EventBus events it posts and the pages it opens. setUp builds a logged-in
 * application with its SDK started and the home activity created, then registers an Events
 * recorder. Each test sends payloads with push, which idles the main looper so handling finishes
 * before the asserts. The static isClose flag is set back to true after each test.
 */
package com.galsatix.jctc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.NewYearRedEnvelopesEvent;
import com.galsatix.jctc.event.ParkingingEvent;
import com.galsatix.jctc.event.ReceiveGTIntentDataEvent;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Records the events that pushes post. */
    public static class Events {
        /**
         * Every recorded event in arrival order; count filters them by type.
         */
        final List<Object> got = new ArrayList<>();

        public void onEvent(ParkingingEvent event) {
            got.add(event);
        }

        public void onEvent(NewYearRedEnvelopesEvent event) {
            got.add(event);
        }

        public void onEvent(ReceiveGTIntentDataEvent event) {
            got.add(event);
        }

        long count(Class<?> type) {
            return got.stream().filter(type::isInstance).count();
        }
    }

    private GlobalApplication app;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Each test has a new application, but the static handler keeps the first test's one (a
        // phone's process has one application): give it this test's.
        Field handler = GlobalApplication.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // DemoHandler is an inner class, so it is created from this test's application.
        handler.set(null, app.new DemoHandler());
        app.setWhetherShowAppPrivacyPolicy(true);
        app.initSDK();
        PreferencesUtils.putAppString(app, "TOKEN", "TK1");
        PreferencesUtils.putAppString(app, "MD5KEY", "MK1");
        PreferencesUtils.putAppString(app, "USERINFO", "{\"userId\":\"1\",\"userName\":\"13800000001\"}");
        // The message URL test expects TK1 and MK1 read back from these preferences.
        GlobalApplication.reloadPreferences();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(HomepageFragmentActivity.class).setup(); // the permission chain ends in push init
        TestBackend.settle(500);
        // Drains what startup opened, so each test sees only the pages its pushes start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened is not this test's
        }
        // Registered last, so events from startup are not recorded.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // isClose is static and keeps its value into the next test, so it is restored after the
        // test that clears it.
        GlobalApplication.isClose = true;
    }

    @Test
    public void clientIdReachesTheAppAndMessage6000OpensTheMessagePage() {
        assertNotNull(app.getClientId());
        // The client id the app holds must match the SDK's and be stored under PUSH_CLIENTID_FLAG.
        assertEquals(PushManager.getInstance().getClientid(app), app.getClientId());
        assertEquals(app.getClientId(), PreferencesUtils.getAppString(app, "PUSH_CLIENTID_FLAG"));

        push("{\"msgCode\":\"6000\",\"msgId\":\"M88\"}");
        // Code 6000 posts the raw payload and opens WebViewActivity on the message URL built from
        // msgId and the stored token and key.
        assertEquals("{\"msgCode\":\"6000\",\"msgId\":\"M88\"}", ((ReceiveGTIntentDataEvent) events.got.get(0)).getPushMsg()); // for an open H5 page
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.WEBVIEW_MSG_URL + "msgId=M88&token=TK1&md5key=MK1", page.getStringExtra("WEBVIEW_URL_INTENT"));
        // Building the page from that intent shows that it starts.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertNotNull(web.findViewById(R.id.tv_titlebar_title)); // its native title bar
    }

    @Test
    public void parkingCodesReloadParkingAnd40001ShowsTheRedEnvelope() {
        // 6001 and 6004 each post one ParkingingEvent. 40001 posts the red-envelope event and sets
        // its preference.
        push("{\"msgCode\":\"6001\",\"msgId\":\"1\"}");
        push("{\"msgCode\":\"6004\",\"msgId\":\"2\"}");
        assertEquals(2, events.count(ParkingingEvent.class));

        push("{\"msgCode\":\"40001\",\"msgId\":\"3\"}");
        assertEquals(1, events.count(NewYearRedEnvelopesEvent.class));
        assertTrue(PreferencesUtils.getAppBoolean(app, "NEW_YEAR_RED_ENVELOPES_STATUS", false));
    }

    @Test
    public void redEnvelopeWhileNotIsCloseUnknownCodeAndBadPayloadChangeNothing() {
        // With isClose false a 40001 push is ignored, and so are an unknown code, a 6000 without
        // msgId and a payload that is not JSON. No parking or red-envelope event is posted, no
        // page opens and the preference stays unset.
        GlobalApplication.isClose = false;
        push("{\"msgCode\":\"40001\",\"msgId\":\"3\"}");
        push("{\"msgCode\":\"9999\",\"msgId\":\"4\"}");
        push("{\"msgCode\":\"6000\"}");
        push("not json");
        assertEquals(0, events.count(ParkingingEvent.class) + events.count(NewYearRedEnvelopesEvent.class));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(PreferencesUtils.getAppBoolean(app, "NEW_YEAR_RED_ENVELOPES_STATUS", false));
    }

    /** Delivers a message as the push cloud would and lets the main looper handle it. */
    private void push(String payload) {
        // The payload goes in as UTF-8 bytes.
        PushManager.getInstance().pushMessage(app, payload.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Checks that answers to a request carrying the token decide whether the login survives, using the
 * car-list call made by the home page's non-inductive pay entry. For each expired-session answer
 * the test logs in, sets that answer, taps the entry and waits for the logout, then expects all
 * four login preferences to be empty. An ordinary answer must keep the login and lead on to the
 * my-car page.
 */
package com.galsatix.jctc.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.TestHost;
import com.galsatix.jctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    private static final String CAR_LIST = "/jst-park-app/car/list";
    /**
     * Preference keys that make up a login: logIn fills each one, and an expiry must empty each
     * one.
     */
    private static final String[] LOGIN = {"TOKEN", "MD5KEY", "USERINFO", "LOGINPARAMETER"};

    private GlobalApplication app;
    private HomepageFragmentActivity home;

    @Before
    public void setUp() throws Exception {
        app = TestBackend.consentedApp();
        // Granted before the home activity is built; the activity is started once and shared by
        // every case below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        home = Robolectric.buildActivity(HomepageFragmentActivity.class).setup().get();
        TestBackend.settle(500);
    }

    @Test
    public void expiredAnswersLogOutAndOtherAnswersKeepTheLogin() throws Exception {
        for (String expired : new String[] {"{\"code\":\"2001\",\"resType\":\"99\"}", "{\"code\":\"200\",\"resType\":\"09\"}",
                "{\"resType\":\"09\",\"data\":{\"code\":\"1\"}}"}) { // the last: no top-level code
            logIn();
            TestBackend.reply(CAR_LIST, expired);
            home.findViewById(R.id.rl_main_item_noinductive_pay).performClick(); // asks for the car list with the token
            // Waits for the answer to be handled rather than a fixed time.
            TestHost.waitFor(() -> !app.isLogin());
            assertFalse(app.isLogin());
            for (String key : LOGIN) {
                assertEquals("", PreferencesUtils.getAppString(app, key));
            }
        }

        logIn();
        TestBackend.reply(CAR_LIST, "{\"code\":\"200\",\"resType\":\"00\",\"data\":{\"carList\":[]}}");
        home.findViewById(R.id.rl_main_item_noinductive_pay).performClick();
        // Idles the main looper on each poll so the handled answer can start its page.
        TestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(app).peekNextStartedActivity() != null; // the answer is handled
        });
        assertEquals(Constants.USER_MY_CAR, shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEW_URL_INTENT"));
        assertTrue(app.isLogin());
        // The token keeps the value logIn wrote.
        assertEquals("TK1", PreferencesUtils.getAppString(app, "TOKEN"));
    }

    private void logIn() {
        // Every key gets the same value. reloadPreferences makes the app read them, and the drain
        // below discards earlier starts.
        for (String key : LOGIN) {
            PreferencesUtils.putAppString(app, key, "TK1");
        }
        GlobalApplication.reloadPreferences();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the tap opens counts
        }
    }
}

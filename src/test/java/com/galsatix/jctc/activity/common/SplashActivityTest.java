/*
 * Drives SplashActivity down its two paths. Without stored consent it shows the privacy dialog,
 * whose buttons, links and back key are checked. With consent set, it asks the backend for adverts
 * and counts down to the home screen. setUp resets the backend and takes the plain application, so
 * consent is absent unless a test sets it with setWhetherShowAppPrivacyPolicy(true). Time moves by
 * idling the main looper: tick advances it 1000 ms, one countdown step, and start first waits for
 * the advert answer to reach the main thread, so the first tick already sees it.
 */
package com.galsatix.jctc.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.TestHost;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String ADVERT = "/jst-park-app/advert/queryAdvert";

    private GlobalApplication app;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void unconsentedUserSeesThePrivacyDialogAndAgrees() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Refusing only shows a toast: the dialog stays and no activity starts.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertEquals("点击“同意”后方可使用本软件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Both links open WebViewActivity with their page in the URL extra, while the dialog stays
        // up.
        dialog.findViewById(R.id.tv_agreement_page).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.AGREEMENT_PAGE, page.getStringExtra("WEBVIEW_URL_INTENT"));
        dialog.findViewById(R.id.tv_privacy_page).performClick();
        assertEquals(Constants.PRIVACY_PROTOCOL_PAGE, shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEW_URL_INTENT"));

        // Agreeing hides the dialog, stores the consent flag, runs the set-up that writes a device
        // id, starts the home screen and finishes the splash.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferencesUtils.getAppBoolean(app, "WHETHER_SHOW_APPPRIVACYPOLICY", false));
        assertFalse(PreferencesUtils.getAppString(app, "DEVICE_ID").isEmpty()); // initSDK ran
        assertEquals(HomepageFragmentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsOnTheDialogExits() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.settle(1500);
        final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Runnable back = () -> dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // The first press does not exit and shows a toast. The sleep then passes the two-second
        // window, so the second press counts as a first press again (two toasts in all), and only
        // the third, right after it, exits.
        assertFalse(TestHost.exits(back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the dialog reads the wall clock
        assertFalse(TestHost.exits(back)); // too late: a toast again
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(TestHost.exits(back));
    }

    @Test
    public void advertCountsDownOpensOnTapAndSkipGoesHomeOnce() throws Exception {
        app.setWhetherShowAppPrivacyPolicy(true);
        // One advert of type 3 with shopId SH301. Tapping it opens the shop page with that id as a
        // JSON param and the internal-H5 flag set.
        TestBackend.reply(ADVERT, "{\"code\":\"200\",\"data\":{\"haveMall\":\"00\",\"advertList\":[{\"id\":\"SH301\","
                + "\"name\":\"coffee\",\"picUrl\":\"/img/coffee.jpg\",\"skipName\":\"\",\"type\":\"3\",\"shopId\":\"SH301\"}]}}");
        SplashActivity splash = start();
        // The advert request asks for type "5".
        assertTrue(TestBackend.last(ADVERT).getBody().readUtf8().contains("\"type\":\"5\""));
        Button delay = splash.findViewById(R.id.delay_time_btn);

        // After one tick the button reads "3  跳过" (with two spaces) and the advert shows with
        // nothing started. A second tick gives "2", so the count drops by one each second.
        tick();
        assertEquals("3  跳过", delay.getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.advert_view).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        splash.findViewById(R.id.advert_view).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Constants.PARK_SHOP_INFO, page.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("{\"shopId\":\"SH301\"}", page.getStringExtra("WEBVIEW_PARAM_INTENT"));
        assertTrue(page.getBooleanExtra("IS_INTERNAL_H5_WEBVIEW", false));

        tick();
        assertEquals("2  跳过", delay.getText().toString());
        // Skipping starts home. Idling five more seconds then starts nothing, so the countdown
        // does not open home a second time.
        delay.performClick();
        assertEquals(HomepageFragmentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyAdvertListGoesHomeOnTheFirstTick() throws Exception {
        app.setWhetherShowAppPrivacyPolicy(true);
        // An empty list ends the countdown on its first tick: home starts and the skip button is
        // gone.
        TestBackend.reply(ADVERT, "{\"code\":\"200\",\"data\":{\"haveMall\":\"00\",\"advertList\":[]}}");
        SplashActivity splash = start();
        tick();
        assertEquals(HomepageFragmentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, splash.findViewById(R.id.delay_time_btn).getVisibility());
    }

    @Test
    public void backBeforeTheFirstTickOpensNothing() {
        app.setWhetherShowAppPrivacyPolicy(true);
        TestBackend.reply(ADVERT, "{\"code\":\"200\",\"data\":{\"haveMall\":\"00\",\"advertList\":[]}}");
        // Back is pressed before any tick. Two idle seconds then start nothing, so the countdown
        // does not open home after back.
        Robolectric.buildActivity(SplashActivity.class).setup().get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the splash and waits until the advert answer is posted to the main thread, before the first tick. */
    private SplashActivity start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The advert answer is posted from another thread, so a plain idle could run before it
        // arrives. Waiting until the looper has work, then idling again, runs it.
        TestHost.waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void tick() {
        // Runs everything due within the next 1000 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}

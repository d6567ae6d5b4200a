/*
 * Robolectric test of a cold start for a user who has already consented: SplashActivity runs on a
 * prepared application, and after a wait the test checks that it started HomepageFragmentActivity
 * and finished itself. The captured intent then builds the home screen, and after a further wait
 * all four tab containers must be visible.
 */
package com.galsatix.jctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galsatix.jctc.activity.common.SplashActivity;
import com.galsatix.jctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.jctc.base.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void consentedUserGoesFromSplashToTheFourTabs() throws Exception {
        GlobalApplication app = TestBackend.consentedApp();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.settle(1500);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomepageFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Robolectric only records started activities without launching them, so the home screen
        // is built here from the recorded intent.
        HomepageFragmentActivity home = Robolectric.buildActivity(HomepageFragmentActivity.class, next).setup().get();
        TestBackend.settle(1000);
        for (int id : new int[] {R.id.rlayout_home_page, R.id.rlayout_surround, R.id.rlayout_car_service, R.id.rlayout_my}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }
}

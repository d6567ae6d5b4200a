/*
 * Walks the activity's start-up permission chain (storage, then location, then phone state),
 * answering each system request by hand and checking what each answer starts. answer() takes the
 * pending request, optionally grants it and feeds the result back, and only then does the next
 * request appear. An allowed location lets the fix from setUp reach the app. A push client id
 * appears only after the phone-state step, whether it is allowed or refused.
 */
package com.galsatix.jctc.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.base.GlobalApplication;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionChainTest {

    private GlobalApplication app;
    private ActivityController<HomepageFragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = TestBackend.consentedApp();
        // The fix is set after setup() because the tests expect it to be read only once location
        // is allowed.
        controller = Robolectric.buildActivity(HomepageFragmentActivity.class).setup();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.55);
        location.setLongitude(114.06);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void eachStepAsksForTheNextAfterARefusalAndPushStartsLast() {
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answer(false));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answer(true));
        // Runs the main-thread work posted after the grant, which is where the location reaches
        // the app.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22.55, app.getLocationLatitude(), 0.01); // the home page's location client reported

        assertTrue(app.getClientId().isEmpty());
        assertEquals(Manifest.permission.READ_PHONE_STATE, answer(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PushManager.getInstance().getClientid(app), app.getClientId());
    }

    @Test
    public void locationRefusedInTheChainCanBeAllowedWhenTheHomePageAsksAgain() {
        // Refusing location here leaves the latitude at 0, which the assertion below relies on.
        answer(false); // storage refused: allowing phone state still starts push
        answer(false);
        answer(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PushManager.getInstance().getClientid(app), app.getClientId());
        assertEquals(0, app.getLocationLatitude(), 0);

        // Only location is asked for next, so the rest of the chain does not restart.
        controller.pause().resume(); // HomepageFragment asks for location on resume
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answer(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22.55, app.getLocationLatitude(), 0.01);
    }

    /** Answers the pending permission request as the system's dialog would; returns what was asked. */
    private String answer(boolean allow) {
        // Each request shows up as an activity the app started for result. The reply goes back
        // with that same intent so it matches the request.
        Intent request = shadowOf(app).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (allow) {
            shadowOf(app).grantPermissions(names);
        }
        // Only one result code is sent and only names[0] is returned, so this assumes every
        // request in the chain asks for a single permission.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, result);
        return names[0];
    }
}

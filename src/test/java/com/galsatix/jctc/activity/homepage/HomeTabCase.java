/*
 * Base for the home tab tests. setUpHome gives a consented app with read-storage, fine-location
 * and phone-state permissions and a last known GPS location, and it clears the static add-car
 * flag, so each test starts logged out with the hint not yet shown. A test sets its backend
 * answers, may call login, then calls start. Afterwards the tap helpers click views and return the
 * started intent, url and param read that intent, and sent returns a request body.
 */
package com.galsatix.jctc.activity.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Set-up shared by the home tab's tests: the consented app with its permissions and a location,
 * HomepageFragmentActivity against the test backend, and the home tab's view.
 */
public abstract class HomeTabCase {

    /**
     * Taken once when the class loads, so every time() in a run counts from the same instant, not
     * from when a request is answered.
     */
    private static final long NOW = System.currentTimeMillis();

    protected GlobalApplication app;
    protected ActivityController<HomepageFragmentActivity> controller;
    protected View home;

    @Before
    public void setUpHome() throws Exception {
        app = TestBackend.consentedApp();
        GlobalApplication.reloadPreferences();
        // The static flag outlives a single test in the same process, so it is cleared here.
        GlobalApplication.hadShowCarDialog = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.542344);
        location.setLongitude(114.058448);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @After
    public void tearDownHome() {
        // Some tests end the screen themselves, and the guard keeps it from being destroyed twice.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Writes token, key and user info to preferences and reloads them into GlobalApplication. Call
     * it before start or resume so the requests made there see it.
     */
    protected void login(String token) {
        PreferencesUtils.putAppString(app, "TOKEN", token);
        PreferencesUtils.putAppString(app, "MD5KEY", "5f1d7a3e9c2b4f60");
        PreferencesUtils.putAppString(app, "USERINFO", "{\"userId\":\"10001\",\"userName\":\"13800000001\"}");
        GlobalApplication.reloadPreferences();
    }

    protected static String ok(String data) {
        return "{\"code\":\"200\",\"resType\":\"00\",\"data\":" + data + "}";
    }

    /** The server's time text this many minutes from the tests' now. */
    protected static String time(long minutesFromNow) {
        // Example: time(-42) formats NOW minus 2,520,000 ms as yyyyMMddHHmmss in the default time
        // zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(NOW + minutesFromNow * 60000));
    }

    protected void start() {
        controller = Robolectric.buildActivity(HomepageFragmentActivity.class).setup();
        TestBackend.settle(1000);
        // Keeps the view of the HomepageFragment among the activity's fragments. Without one, home
        // keeps its earlier value.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomepageFragment) {
                home = fragment.getView();
            }
        }
        // Each call takes one started intent off the queue, so start ends with the queue empty and
        // the first tap returns only its own intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the taps start counts
        }
    }

    /** Back on the tab from another page: the fragment resumes and asks again. */
    protected void resume() {
        controller.pause().resume();
        TestBackend.settle(1000);
    }

    protected boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view, lets answers come in and returns the page started, or null. */
    protected Intent tap(View view) {
        // Only one started intent is taken, so a second one from the same click would be returned
        // by the next tap.
        view.performClick();
        TestBackend.settle(1000);
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent tap(int id) {
        return tap(home.findViewById(id));
    }

    protected static String url(Intent intent) {
        return intent.getStringExtra("WEBVIEW_URL_INTENT");
    }

    protected static JSONObject param(Intent intent) throws Exception {
        return new JSONObject(intent.getStringExtra("WEBVIEW_PARAM_INTENT"));
    }

    /** The body of the last request to this path. */
    protected static JSONObject sent(String path) throws Exception {
        // Reads a clone of the recorded body, so the body itself stays unread and the same request
        // can be read again.
        return new JSONObject(TestBackend.last(path).getBody().clone().readUtf8());
    }
}

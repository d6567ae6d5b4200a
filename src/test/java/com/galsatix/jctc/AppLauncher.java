package com.galsatix.jctc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.activity.common.SplashActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: Robolectric stands in for the Android host. It creates the application from the
 * manifest, launches SplashActivity, starts every activity the app asks for, and plays the taps
 * given in the system property "taps" (view id names; "back"; "wait:N" seconds; "type:id=text" types
 * into a field; "item:id=N" taps row, cell or page N of a list, grid or pager as a finger does; "marker:N" taps the map's Nth marker; "js:{json}" calls the top WebViewActivity's
 * invokeNative as its H5 page would; "push:{json}" delivers a push message; "restart" starts the app
 * again, as a later start would). After each step it prints the
 * visible texts of the top windows and writes target/launcher/step-N.png.
 * Run it with start.sh (which also starts the backend stand-in); its name keeps it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int step;
    private int toasts;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user allows every permission the app asks for and the phone knows where it is.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        String[] latLng = System.getProperty("location", "22.542344,114.058448").split(",");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(latLng[0]));
        location.setLongitude(Double.parseDouble(latLng[1]));
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        // When the app ends its own process (System.exit), this file tells start.sh so.
        final File exited = new File(System.getProperty("build.dir", "target"), "launcher/exited");
        Thread exitHook = new Thread(() -> {
            try {
                exited.getParentFile().mkdirs();
                exited.createNewFile();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        });
        Runtime.getRuntime().addShutdownHook(exitHook);
        try {
            start(new Intent(app, SplashActivity.class), -1);
            settle(5);
            show("start");
            String taps = System.getProperty("taps", "").trim();
            for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+(?![^{]*})")) {
                play(tap);
                settle(tap.startsWith("wait:") ? Integer.parseInt(tap.substring(5)) : tap.equals("restart") ? 1 : 3);
                show(tap);
            }
        } finally {
            Runtime.getRuntime().removeShutdownHook(exitHook);
        }
    }

    private void play(String tap) {
        View top = windows().get(windows().size() - 1);
        if (tap.equals("back")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (tap.startsWith("type:")) {
            String[] idText = tap.substring(5).split("=", 2);
            ((TextView) find(top, idText[0])).setText(idText[1]);
        } else if (tap.startsWith("item:")) {
            String[] idRow = tap.substring(5).split("=", 2);
            item(find(top, idRow[0]), Integer.parseInt(idRow[1]));
        } else if (tap.startsWith("marker:")) {
            BaiduMap map = ((MapView) find(top, "mapview_surround")).getMap();
            map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(Integer.parseInt(tap.substring(7))));
        } else if (tap.startsWith("push:")) {
            PushManager.getInstance().pushMessage(RuntimeEnvironment.getApplication(), tap.substring(5).getBytes(StandardCharsets.UTF_8));
        } else if (tap.equals("restart")) {
            while (!stack.isEmpty()) {
                requestCodes.remove(stack.size() - 1);
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
            start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), -1);
        } else if (tap.startsWith("js:")) {
            ((WebViewActivity) stack.get(stack.size() - 1).get()).invokeNative(tap.substring(3));
        } else if (!tap.startsWith("wait:")) {
            View view = find(top, tap);
            if (view == null) {
                System.out.println("LAUNCHER: no view '" + tap + "' in the top window");
            } else {
                view.performClick();
            }
        }
    }

    /**
     * Taps row, cell or page N of a list, a grid or a view holding a ViewPager as a finger does: the
     * shown child view when it handles clicks itself, else the list's item click.
     */
    private static void item(View view, int row) {
        View shown = null;
        if (view instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            shown = list.getChildAt(row - list.getFirstVisiblePosition());
            if (shown == null || !shown.hasOnClickListeners()) {
                list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
                return;
            }
        } else {
            ViewPager pager = pager(view);
            pager.setCurrentItem(row, false);
            // Lays the pages out at once, as the next frame would.
            pager.forceLayout();
            pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
            pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX() + pager.getPaddingLeft()) {
                    shown = pager.getChildAt(i);
                }
            }
        }
        shown.performClick();
    }

    /** The ViewPager that is this view or lies inside it; null when there is none. */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = pager(((ViewGroup) view).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    /**
     * The view with this id name that a person can see in the window, scrolled into sight when it
     * lies further down a page that is shown; null when there is none.
     */
    private static View find(View window, String idName) {
        Context context = window.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        List<View> found = new ArrayList<>();
        collect(window, id, found);
        for (View view : found) {
            if (view.getGlobalVisibleRect(new android.graphics.Rect())) {
                return view;
            }
        }
        for (View view : found) {
            for (View parent = view; parent.getParent() instanceof View; parent = (View) parent.getParent()) {
                if (parent instanceof android.widget.ScrollView && parent.getGlobalVisibleRect(new android.graphics.Rect())) {
                    view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
                    return view;
                }
            }
        }
        return null;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Runs the main looper for the given simulated seconds, letting network answers come in. */
    private void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            host();
        }
    }

    /** The host's part: starts what the app asked for, closes what finished, hands back results. */
    private void host() {
        ShadowActivity.IntentForResult started;
        Application app = RuntimeEnvironment.getApplication();
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            if (started.intent.getComponent() == null) {
                System.out.println("LAUNCHER: outside app asked for " + started.intent);
            } else {
                start(started.intent, started.requestCode);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                stack.remove(i).pause().stop().destroy();
                int requestCode = requestCodes.remove(i);
                if (requestCode >= 0 && i > 0) {
                    shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                if (i > 0 && i == stack.size()) {
                    stack.get(i - 1).resume();
                }
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(requestCode);
        } catch (Exception e) {
            System.out.println("LAUNCHER: could not start " + intent + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    /** The attached windows from the top activity's window upwards (dialogs, popups). */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) field.get(instance));
            View topDecor = stack.isEmpty() ? null : stack.get(stack.size() - 1).get().getWindow().getDecorView();
            int from = Math.max(0, views.indexOf(topDecor));
            return views.subList(from, views.size());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(String what) throws Exception {
        step++;
        System.out.println("===== step " + step + ": " + what + " — " + stack.get(stack.size() - 1).get().getClass().getSimpleName());
        List<View> windows = windows();
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            StringBuilder texts = new StringBuilder();
            texts(window, texts);
            System.out.println("  [" + window.getClass().getSimpleName() + "]" + texts);
            canvas.save();
            if (window != base) {
                canvas.drawARGB(0x66, 0, 0, 0);
                int gravity = window.getLayoutParams() instanceof WindowManager.LayoutParams
                        ? ((WindowManager.LayoutParams) window.getLayoutParams()).gravity : Gravity.CENTER;
                float top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                        ? base.getHeight() - window.getHeight() : (base.getHeight() - window.getHeight()) / 2f;
                canvas.translate((base.getWidth() - window.getWidth()) / 2f, top);
            }
            window.draw(canvas);
            canvas.restore();
        }
        Activity top = stack.get(stack.size() - 1).get();
        if (top instanceof WebViewActivity) {
            System.out.println("  page: " + shadowOf((android.webkit.WebView) top.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (shown.size() > toasts) {
            toasts = shown.size();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File(System.getProperty("build.dir", "target"), "launcher");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "step-" + step + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

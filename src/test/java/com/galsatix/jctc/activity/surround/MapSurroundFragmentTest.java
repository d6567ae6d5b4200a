/*
 * Exercises the map tab end to end. It covers the park query with its coordinates and filters, the
 * list and markers built from the reply, the park card, navigation, map moves, the bottom sheet
 * and search. setUp registers the park reply before the activity is built, so the tab's first
 * query gets PARKS. It then finds the map fragment's view and its map. Each test clicks real views
 * and waits through TestBackend.settle before reading text, visibility, drawables or the recorded
 * query body.
 */
package com.galsatix.jctc.activity.surround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.galsatix.jctc.R;
import com.galsatix.jctc.TestBackend;
import com.galsatix.jctc.activity.SearchParkingActivity;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.event.ShowSurrounFragmentEvent;
import com.galsatix.jctc.view.ScrollLayout;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The map tab as the app shows it: HomepageFragmentActivity's pager, tab 地图, the Baidu stand-in
 * (markers, taps on the map) and querypark answered by the test backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSurroundFragmentTest {

    /**
     * Path shared by the canned reply, the recorded requests and lastQuery().
     */
    public static final String QUERY_PARK = "/jst-park-app/park/querypark";
    /** Recommended with spaces; charging roadside without spaces; a plain indoor park. */
    public static final String PARKS = ("{'code':'200','data':{'parklist':["
            + park("P1", "市民中心停车场", "02", "58", "1", "0", "850.7", "1", "1", "0") + ","
            + park("P2", "福华路边停车", "01", "0", "0", "1", "1234", "0", "0", "1") + ","
            + park("P3", "会展停车场", "02", "7", "0", "0", "1050", "0", "0", "0") + "]}}").replace('\'', '"');

    private ActivityController<HomepageFragmentActivity> controller;
    private HomepageFragmentActivity home;
    private View page;
    private BaiduMap baiduMap;

    /**
     * Builds one parklist entry using single quotes, which PARKS later turns into double quotes,
     * so no argument may contain an apostrophe. Every park has 100 seats and the same gps point,
     * 114.0660,22.5490. The fare text holds an escaped newline. P1 is recommended and indoor with
     * 58 left, withholding and month card. P2 is roadside and charging with 0 left and rent. P3 is
     * indoor with 7 left.
     */
    static String park(String id, String name, String type, String left, String recommend, String elec,
                       String range, String hold, String month, String rent) {
        return "{'parkelecid':'" + id + "','name':'" + name + "','type':'" + type + "','adr':'福田区" + name
                + "','gps':'114.0660,22.5490','range':'" + range + "','carseatsum':'100','carseatleft':'" + left
                + "','ifsupporthold':'" + hold + "','ifparse':'0','fareruleid':'FR','fareruledesc':'首小时免费，\\n之后5元'"
                + ",'chargeshow':'5元','isRecommend':'" + recommend + "','ifelec':'" + elec
                + "','ifsupportmonth':'" + month + "','ifsuportrent':'" + rent + "'}";
    }

    /** The consented app on a phone that knows where it is (the launcher's default fix). */
    @Before
    public void setUp() throws Exception {
        // Reset comes before reply so the park list is the reply registered when the tab sends its
        // first query.
        TestBackend.reset();
        TestBackend.reply(QUERY_PARK, PARKS);
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Consent is recorded and the SDK started before the activity exists.
        app.setWhetherShowAppPrivacyPolicy(true);
        app.initSDK();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.542344);
        location.setLongitude(114.058448);
        // This raw fix is the point the tab queries around; the first test checks it arrives
        // converted.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        controller = Robolectric.buildActivity(HomepageFragmentActivity.class).setup();
        home = controller.get();
        // The map fragment's view is taken from the fragment manager. If no fragment is a
        // MapSurroundFragment, page stays null and the next line throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MapSurroundFragment) {
                page = fragment.getView();
            }
        }
        baiduMap = ((MapView) page.findViewById(R.id.mapview_surround)).getMap();
    }

    @After
    public void tearDown() {
        // A test may have ended the activity itself, so only a live one is taken through the rest
        // of its lifecycle.
        if (!home.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void showMapTab() {
        home.findViewById(R.id.rlayout_surround).performClick();
        // Waits longer than tap does, because showing the tab starts a fresh park query.
        TestBackend.settle(1500);
    }

    private void tap(int id) {
        page.findViewById(id).performClick();
        TestBackend.settle(1000);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    /** The park markers (titled with their list index), in list order. */
    private List<Marker> parkMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : baiduMap.getMarkers()) {
            // Untitled markers, such as the centre tip, are left out so the indices match the park
            // list.
            if (marker.getTitle() != null) {
                markers.add(marker);
            }
        }
        return markers;
    }

    private static boolean looksLike(Marker marker, int drawable) {
        Bitmap icon = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        // Compares pixels with Bitmap.sameAs against the decoded drawable, so icons that render
        // identically cannot be told apart.
        return marker.getIcon().getBitmap().sameAs(icon);
    }

    private JSONObject lastQuery() throws Exception {
        // Reads a clone so the recorded body stays unread for later calls.
        return new JSONObject(TestBackend.last(QUERY_PARK).getBody().clone().readUtf8());
    }

    private void tapMarker(Marker marker) {
        // Calls the map's registered listener directly, as a tap on the marker would reach it.
        baiduMap.getOnMarkerClickListener().onMarkerClick(marker);
        TestBackend.settle(300);
    }

    /** The resource an ImageView's drawable was loaded from. */
    private int imageOf(int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int colourOf(int id) {
        return ((TextView) page.findViewById(id)).getCurrentTextColor();
    }

    private int colour(int id) {
        return home.getResources().getColor(id);
    }

    @Test
    public void mapTabShowsTheParksAroundTheLocation() throws Exception {
        showMapTab();

        // The raw fix 22.542344,114.058448 is Baidu's 22.5480,114.0650 (longitude first).
        String[] gps = lastQuery().getString("gps").split(",");
        // The 0.0002 tolerance allows for rounding: the fix's latitude 22.542344 must come out
        // between 22.5478 and 22.5482.
        assertEquals(114.0650, Double.parseDouble(gps[0]), 0.0002);
        assertEquals(22.5480, Double.parseDouble(gps[1]), 0.0002);
        assertEquals("“3个”", text(R.id.tv_query_result));
        assertEquals("停车场", text(R.id.tv_query_type));
        assertEquals(View.VISIBLE, visibility(R.id.scroll_down_layout));
        assertEquals(3, ((ListView) page.findViewById(R.id.list_view)).getAdapter().getCount());
        List<Marker> markers = parkMarkers();
        assertEquals(3, markers.size());
        // Icons follow each park: P1 recommended with 58 left, P2 charging with 0 left, P3 plain
        // with 7 left. Seven free seats still counts as having spaces.
        assertTrue(looksLike(markers.get(0), R.drawable.ic_suggest_enough_unselect));
        assertTrue(looksLike(markers.get(1), R.drawable.ic_charge_empty_unselect));
        assertTrue(looksLike(markers.get(2), R.drawable.ic_parking_enough_unselect));

        // A failed answer shows the no-data view; one with none also offers relocation and
        // leaves no markers.
        TestBackend.reset();
        tap(R.id.rl_relocation);
        assertEquals(View.VISIBLE, visibility(R.id.tv_no_data));
        assertEquals(View.GONE, visibility(R.id.scroll_down_layout));
        TestBackend.reply(QUERY_PARK, "{\"code\":\"200\",\"data\":{\"parklist\":[]}}");
        tap(R.id.rl_relocation);
        assertEquals(View.VISIBLE, visibility(R.id.rl_nodata_relocation));
        // The three markers from the first reply must be removed, not merely left without new
        // ones.
        assertEquals(0, parkMarkers().size());
    }

    @Test
    public void leavingWhileTheParksAreLoadingDoesNotCrash() throws Exception {
        showMapTab();
        // A slow answer comes after the user has left; on a phone a throw on its thread ends the app.
        TestBackend.delay(QUERY_PARK, 500);
        tap(R.id.rl_relocation);
        assertEquals(new ArrayList<Throwable>(), TestBackend.leave(controller));
    }

    @Test
    public void recommendationFromHomeShowsOnlyRecommendedParksUntilTheTabIsLeft() throws Exception {
        // As 查看附近N个车场 on the home page posts it.
        EventBus.getDefault().post(new ShowSurrounFragmentEvent(true));
        TestBackend.settle(1500);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertEquals("“1个”", text(R.id.tv_query_result));

        // Leaving the tab and coming back drops the recommendation filter, so the same reply
        // counts all three.
        home.findViewById(R.id.rlayout_home_page).performClick();
        showMapTab();
        assertEquals("“3个”", text(R.id.tv_query_result));
    }

    @Test
    public void typePickerAndChargingFilterRequery() throws Exception {
        showMapTab();
        tap(R.id.btn_all);
        assertEquals(View.VISIBLE, visibility(R.id.layout_type_parking));
        assertEquals(View.VISIBLE, visibility(R.id.iv_close));

        // Each type icon requeries with its code (indoor 02, roadside 01) and closes the picker.
        tap(R.id.iv_parking_type_indoor);
        assertEquals("02", lastQuery().getString("type"));
        assertEquals("车场", text(R.id.btn_all));
        assertEquals(View.GONE, visibility(R.id.layout_type_parking));
        assertEquals(R.drawable.ic_parking_indoor_select, imageOf(R.id.iv_parking_type_indoor));
        assertEquals(R.drawable.ic_parking_all_unselect, imageOf(R.id.iv_parking_type_all));
        tap(R.id.iv_parking_type_side);
        assertEquals("01", lastQuery().getString("type"));
        assertEquals("路边", text(R.id.btn_all));
        assertEquals(R.drawable.ic_parking_side_select, imageOf(R.id.iv_parking_type_side));

        // Charging only: kept from the answer are the parks with ifelec 1; the type stays.
        tap(R.id.rl_charge);
        assertEquals("01", lastQuery().getString("type"));
        // The backend returns all three parks for any type, so the count of one comes only from
        // the charging filter keeping P2.
        assertEquals("“1个”", text(R.id.tv_query_result));
        assertEquals(colour(R.color.cl_09B89A), colourOf(R.id.tv_charge_name));
        assertEquals(R.drawable.ic_map_charge_active, imageOf(R.id.iv_charge_tip));
        tap(R.id.rl_charge);
        // A second tap turns the filter off and counts all three again, with the type still 01.
        assertEquals("“3个”", text(R.id.tv_query_result));
        assertEquals(colour(R.color.cl_333333), colourOf(R.id.tv_charge_name));

        // Coming back to the tab starts again from all types, button and picker included.
        home.findViewById(R.id.rlayout_home_page).performClick();
        showMapTab();
        assertEquals("", lastQuery().getString("type"));
        assertEquals("全部", text(R.id.btn_all));
        assertEquals(R.drawable.ic_parking_all_select, imageOf(R.id.iv_parking_type_all));
    }

    @Test
    public void markerTapShowsTheParkCardAndAMapTapClearsIt() throws Exception {
        showMapTab();
        List<Marker> markers = parkMarkers();
        // P2 is chosen for its empty, roadside, charging and rent flags, the opposite of P1 on
        // most of them.
        tapMarker(markers.get(1));
        assertEquals(View.VISIBLE, visibility(R.id.rlayout_parking_item));
        assertEquals(View.GONE, visibility(R.id.scroll_down_layout));
        assertEquals("福华路边停车", text(R.id.tv_parking_name));
        // The JSON escape puts a newline into the parsed fare text; the card is expected to show
        // it without that newline.
        assertEquals("首小时免费，之后5元", text(R.id.tv_parking_desc));
        assertEquals("0", text(R.id.tv_left_parking_count));
        assertEquals("/共100车位", text(R.id.tv_all_parking_count));
        // A range of 1234 shows as 1.2km; below, P1's 850.7 shows as 850m and P3's 1050 as 1km.
        assertEquals("1.2km", text(R.id.tv_distance));
        // A carseatleft of 0 greys the count; P1's 58 keeps it cl_333333.
        assertEquals(colour(R.color.cl_999999), colourOf(R.id.tv_left_parking_count));
        // The tips follow P2's flags: type 01 gives roadside, ifelec 1 gives charging and
        // ifsuportrent 1 gives rent. Recommend, indoor, withholding and month card are all off.
        for (int tip : new int[] {R.id.tv_road_tip, R.id.tv_charge_tip, R.id.tv_rent_tip}) {
            assertEquals(View.VISIBLE, visibility(tip));
        }
        for (int tip : new int[] {R.id.tv_recommend_tip, R.id.tv_indoor_tip, R.id.tv_withholding_tip, R.id.tv_monthcard_tip}) {
            assertEquals(View.GONE, visibility(tip));
        }
        assertTrue(looksLike(markers.get(1), R.drawable.ic_charge_empty_select));

        // Another marker: the previous one gets its own icon back.
        tapMarker(markers.get(0));
        assertTrue(looksLike(markers.get(1), R.drawable.ic_charge_empty_unselect));
        assertTrue(looksLike(markers.get(0), R.drawable.ic_suggest_enough_select));
        assertEquals("850m", text(R.id.tv_distance));
        assertEquals(colour(R.color.cl_333333), colourOf(R.id.tv_left_parking_count));
        for (int tip : new int[] {R.id.tv_recommend_tip, R.id.tv_indoor_tip, R.id.tv_withholding_tip, R.id.tv_monthcard_tip}) {
            assertEquals(View.VISIBLE, visibility(tip));
        }
        tapMarker(markers.get(2));
        assertEquals("1km", text(R.id.tv_distance));

        // The card opens the park's info page.
        tap(R.id.rlayout_parking_item);
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), info.getComponent().getClassName());
        // The URL ends with the selected park's id and its raw range, P3 and 1050, not the
        // displayed 1km.
        assertTrue(info.getStringExtra("WEBVIEW_URL_INTENT").endsWith("?parkCode=P3&distance=1050"));

        // A tap on the map clears the selection; the centre tip marker selects nothing.
        baiduMap.getOnMapClickListener().onMapClick(baiduMap.getMapStatus().target);
        assertEquals(View.GONE, visibility(R.id.rlayout_parking_item));
        assertEquals(View.VISIBLE, visibility(R.id.scroll_down_layout));
        assertTrue(looksLike(markers.get(2), R.drawable.ic_parking_enough_unselect));
        // Each untitled marker is tapped, and the card must stay hidden after every one.
        for (Marker marker : baiduMap.getMarkers()) {
            if (marker.getTitle() == null) {
                tapMarker(marker);
            }
        }
        assertEquals(View.GONE, visibility(R.id.rlayout_parking_item));
    }

    @Test
    public void navigationOpensAnInstalledMapAppOrSaysItIsMissing() throws Exception {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        gaode.applicationInfo = new ApplicationInfo();
        gaode.applicationInfo.packageName = gaode.packageName;
        // Only this navigation package is installed, so the other two choices must toast and this
        // one must start a route.
        shadowOf(app.getPackageManager()).installPackage(gaode);
        showMapTab();
        tapMarker(parkMarkers().get(0));
        tap(R.id.imgview_parking_navigation);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.tv_open_baidu_navigation).performClick();
        assertEquals("您未安装百度地图哦～", ShadowToast.getTextOfLatestToast());
        popup.getContentView().findViewById(R.id.tv_open_tencent_navigation).performClick();
        assertEquals("您未安装腾讯地图哦～", ShadowToast.getTextOfLatestToast());

        // Gaode gets the park's Baidu point 22.5490,114.0660 as GCJ-02.
        popup.getContentView().findViewById(R.id.tv_open_gaode_navigation).performClick();
        Uri route = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("amapuri", route.getScheme());
        // The destination is the park's 22.5490,114.0660 minus about 0.005655 in latitude and
        // 0.006552 in longitude. That is close to the reverse of the shift the setUp fix shows in
        // the first test.
        assertEquals(22.543345, Double.parseDouble(route.getQueryParameter("dlat")), 1e-5);
        assertEquals(114.059448, Double.parseDouble(route.getQueryParameter("dlon")), 1e-5);

        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void relocationMapMovesAndTheBottomSheet() throws Exception {
        showMapTab();
        // A move of 1.3 km requeries around the new centre, one of 110 m does not.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(22.5600, 114.0650)).build()));
        TestBackend.settle(1000);
        // The centre is sent as longitude,latitude in Double's text form, so 22.5600 appears as
        // 22.56.
        assertEquals("114.065,22.56", lastQuery().getString("gps"));
        // Counting all recorded requests proves the small move sent no query at all, not just a
        // query with the same centre.
        int queries = TestBackend.requests().size();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(22.5610, 114.0650)).build()));
        TestBackend.settle(1000);
        assertEquals(queries, TestBackend.requests().size());

        tap(R.id.rl_relocation);
        LatLng location = baiduMap.getMapStatus().target;
        // Relocation moves the map back to the converted fix and queries around it.
        assertEquals(location.longitude + "," + location.latitude, lastQuery().getString("gps"));
        assertEquals(22.5480, location.latitude, 0.0002);

        // The result bar moves the sheet on: half, full, half, exit; the tip icon follows.
        ScrollLayout sheet = (ScrollLayout) page.findViewById(R.id.scroll_down_layout);
        // The sheet's starting scroll position is the reference for the later half-open state.
        int half = sheet.getScrollY();
        tap(R.id.rlayout_query_data_result);
        // The first tap leaves the sheet where it started.
        assertEquals(half, sheet.getScrollY());
        tap(R.id.rlayout_query_data_result);
        assertEquals(0, sheet.getScrollY());
        assertEquals(R.drawable.ic_map_scroll_down_tip, imageOf(R.id.iv_scroll_tip));
        tap(R.id.rlayout_query_data_result);
        assertEquals(half, sheet.getScrollY());
        tap(R.id.rlayout_query_data_result);
        // Only the exit strip, 110 dp high, stays in sight.
        assertEquals(-(sheet.getHeight() - Math.round(110 * home.getResources().getDisplayMetrics().density)), sheet.getScrollY());
        assertEquals(R.drawable.ic_map_scroll_up_tip, imageOf(R.id.iv_scroll_tip));
    }

    @Test
    public void searchResultRecentresMarksAndRequeriesAndBackGoesHome() throws Exception {
        showMapTab();
        // Two searches in a row check that the second replaces the first: one search-tip marker
        // remains, at the later latitude.
        for (double latitude : new double[] {22.5300, 22.5350}) {
            tap(R.id.rl_surround_search);
            ShadowActivity.IntentForResult search = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(SearchParkingActivity.class.getName(), search.intent.getComponent().getClassName());
            shadowOf(home).receiveResult(search.intent, Activity.RESULT_OK,
                    new Intent().putExtra("latitude", latitude).putExtra("longtitude", 114.0700));
            TestBackend.settle(1000);
        }
        assertEquals(22.5350, baiduMap.getMapStatus().target.latitude, 1e-9);
        // The requery is centred on the searched point, in longitude,latitude order.
        assertEquals("114.07,22.535", lastQuery().getString("gps"));
        List<Marker> searchTips = new ArrayList<>();
        for (Marker marker : baiduMap.getMarkers()) {
            if (looksLike(marker, R.drawable.ic_map_search_tip)) {
                searchTips.add(marker);
            }
        }
        assertEquals(1, searchTips.size());
        assertEquals(22.5350, searchTips.get(0).getPosition().latitude, 1e-9);

        // The map tab's own back button returns to tab 0 and shows the bottom bar again.
        tap(R.id.rl_surround_back);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlayout_bottom).getVisibility());
    }
}

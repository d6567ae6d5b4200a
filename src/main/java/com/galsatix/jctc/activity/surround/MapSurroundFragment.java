/*
 * Shows a map of nearby parking lots, or of shops when mapListType is false, with both a marker
 * layer and a bottom ScrollLayout list of the same results. Location permission starts the
 * LocationClient. MyLocationListener then stores each converted fix, and on the first usable fix
 * it reverse-geocodes the position. onGetReverseGeoCodeResult sends the list query around the
 * geocoded point, and the HTTP callbacks switch to the UI thread to refill the shared lists,
 * rebuild mMarkerList and refresh the adapter. Map drags of at least 300 m, filter buttons and
 * search results start the same query again. Marker index i, list position i and marker title "i"
 * refer to the same entry, which is what selection and detail screens rely on.
 */
package com.galsatix.jctc.activity.surround;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.SearchParkingActivity;
import com.galsatix.jctc.activity.base.BaseJSGoodFragment;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.adapter.MerchartsAdapter;
import com.galsatix.jctc.adapter.ParkingAdapter;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.LatLonPointBean;
import com.galsatix.jctc.bean.MerchatsNewInfo;
import com.galsatix.jctc.bean.ParkingNewInfo;
import com.galsatix.jctc.bean.ParkingStatusInfo;
import com.galsatix.jctc.bean.TipBean;
import com.galsatix.jctc.callback.CommonHttpCallback;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.ShowSurrounFragmentEvent;
import com.galsatix.jctc.event.SurroundBackEvent;
import com.galsatix.jctc.http.HttpUtils;
import com.galsatix.jctc.util.MapDecryptUtil;
import com.galsatix.jctc.util.MapUtils;
import com.galsatix.jctc.util.StringUtils;
import com.galsatix.jctc.view.NavigationPopupWindow;
import com.galsatix.jctc.view.ScrollLayout;
import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.jsjklibrary.utils.ListUtils;
import com.galsatix.jsjklibrary.utils.ScreenUtil;
import com.galsatix.jsjklibrary.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yinglan.scrolllayout.content.ContentListView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the marker, map-click, map-status, map-load and reverse-geocode listener for the map.
 * It is also the click listener for every button registered in initView and the item-view
 * initializers, and those clicks arrive in onClick.
 */
public class MapSurroundFragment extends BaseJSGoodFragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback, OnGetGeoCoderResultListener{

    /**
     * Used only by the relocate click path, and only when mLocationClient is null. initMapViewData
     * registers its own new MyLocationListener instance instead.
     */
    private BDLocationListener mMyLocListener = new MyLocationListener();// 定位监听
    /**
     * Lets MyLocationListener recenter the map and start the first query only once per locate
     * cycle. The relocate buttons set it back to true.
     */
    private boolean isFirstLocate = true; // 是否首次定位
    /**
     * Filled lazily by getParkMarkerIcon, because initView does not load the unselected parking
     * icons.
     */
    private BitmapDescriptor mBdParkingEnoughUnselect;// 未选中的.png图片
    private BitmapDescriptor mBdParkingEnoughSelect;// 选中的.png图片
    private BitmapDescriptor mBdParkingEmptyUnselect;// 未选中的空车位.png图片
    private BitmapDescriptor mBdParkingEmptySelect;// 选中的空车位.png图片

    private BitmapDescriptor mBdChargeEnoughUnselect;// 充电未选中的.png图片
    private BitmapDescriptor mBdChargeEnoughSelect;// 充电选中的.png图片
    private BitmapDescriptor mBdChargeEmptyUnselect;// 充电未选中的空车位.png图片
    private BitmapDescriptor mBdChargeEmptySelect;// 充电选中的空车位.png图片

    private BitmapDescriptor mBdSuggestEnoughUnselect;// 推荐停车位未选中的.png图片
    private BitmapDescriptor mBdSuggestEnoughSelect;// 推荐停车位选中的.png图片
    private BitmapDescriptor mBdSuggestEmptyUnselect;// 推荐停车位未选中的空车位.png图片
    private BitmapDescriptor mBdSuggestEmptySelect;// 推荐停车位选中的空车位.png图片

    private BitmapDescriptor mBdMerchantsUnselect;// 商家.png图片
    private BitmapDescriptor mBdMerchantsSelect;// 选中的商家.png图片

    /**
     * Passed to MyLocationConfiguration in initMapViewData. NORMAL keeps the map from following
     * the user's heading.
     */
    private MyLocationConfiguration.LocationMode mCurrentMode;// 定位类型

    // UI相关
    private ImageView mIvMerchatsNavigation;
    /**
     * Tapping it opens the navigation chooser for the parking lot at mSelectPosition.
     */
    private ImageView mImgviewParkingNavigation;
    /**
     * Not assigned in this class. The moving centre pin is the mTargetLocationPoint marker.
     */
    private ImageView mIvMapTargetPoint;
    private ImageView mIvRoadsideParking;
    private ImageView mIvIndoorParking;
    private ImageView mIvParkingAll;
    private ImageView mIvChargeTip;
    /**
     * The close icon shown while the parking-type picker is open. Tapping it hides the picker
     * again through showParkingType(false).
     */
    private ImageView mIvBtnParkingTypeHidden;
    /**
     * Arrow on the list panel. The scroll listener swaps it between the up and down drawables to
     * match mScrollStatus.
     */
    private ImageView mIvScrollTip;

    //底部切换客户类型按钮
    private Button mBtnParkingTypeShow;

    //当前位置
    private LatLng mCurrntLocation;
    /**
     * 用户选择哪个点的索引
     */
    private int mSelectPosition;
    /**
     * Map controller taken from mMapView in initMapViewData. Every overlay, status change and
     * listener goes through it.
     */
    private BaiduMap mBaiduMap;
    /**
     * Set to null in onDestroy, and MyLocationListener checks that null so it drops fixes that
     * arrive after the view is gone.
     */
    private MapView mMapView;
    // 定位相关
    private LocationClient mLocationClient;

    // 方向传感器X方向的值
    private float mCurrentX;
    //model:商家或停车场
    private boolean mapListType = true;
    /**
     * Shop detail card. Marker taps show it, and map clicks and map moves hide it.
     */
    private RelativeLayout mRlMerchatsItem;
    /**
     * Its click posts a SurroundBackEvent for whoever hosts this fragment.
     */
    private RelativeLayout mRlSurroundBack;
    /**
     * Opens SearchParkingActivity. The picked coordinates come back in onActivityResult.
     */
    private RelativeLayout mRlSurroundSearch;
    /**
     * Unselected icon of the parking marker that is highlighted now. It is put back when another
     * marker is selected, when the map is clicked, or when a map move ends. Redraws reset it to
     * marker 0's icon.
     */
    private BitmapDescriptor mLastBitmapDescriptor;
    /**
     * One marker per entry of the current list, in list order. Each marker's title is its index as
     * a string, and onMarkerClick parses it back to find the list row.
     */
    private List<Marker> mMarkerList = new ArrayList<>();

    /**
     * Adapter for parking results. It is reattached to mListView after every parking query,
     * because shop mode puts its own adapter on the same list view.
     */
    private ParkingAdapter mParkingAdapter;
    private MerchartsAdapter mMerchatsAdapter;
    /**
     * The application object, cast from the activity's application context. It carries the token
     * and client id, and it stores the last fix and city for other screens.
     */
    private GlobalApplication mContext;
    private TextView mTvParkingName;
    private TextView mTvMerchatsTel;
    private TextView mTvMerchatsName;
    private TextView mTvMerchatsDistance;
    private TextView mTvMerchatsAddress;
    /**
     * Shows the result count wrapped in quotes, for example “5个” for five results.
     */
    private TextView mTvDataResult;
    private TextView mTvDataQueryType;
    /**
     * "No data" label. It is shown whenever a query fails, returns nothing or cannot be parsed.
     */
    private TextView mTvNoData;
    /**
     * Recommended-lot tag on the parking detail card. It is visible only when the lot's
     * isRecommend is "1".
     */
    private TextView mTvRecommendTip;
    private TextView mTvIndoorTip;
    private TextView mTvRoadTip;
    private TextView mTvChargeTip;
    private TextView mTvMonthcardTip;
    private TextView mTvWithholdingTip;
    private TextView mTvRentTip;

    /** 停车场列表 */
    private ArrayList<ParkingNewInfo> mParkingList;
    /**
     * Shop entries from the last shop query, indexed the same way as the markers drawn from it.
     */
    private ArrayList<MerchatsNewInfo> mMerchatsList;
    /**
     * Created in initData but not read or written anywhere else in this class.
     */
    private ArrayList<ParkingStatusInfo> mNoPayParkingList;
    private ArrayList<ParkingStatusInfo> mInParkingList;
    private ArrayList<ParkingStatusInfo> mRoadSideInParkingList;
    /**
     * Reset to 0 on every redraw. After that it only records the last position passed to
     * switchDynicMarkerDisplay.
     */
    private int mItemPosition = 0;
    /**
     * Index of the highlighted marker. It starts at -1, which makes the deselect paths skip
     * restoring, and every redraw sets it to 0.
     */
    private int mLastBeforeIndex = -1;
    /**
     * Centre used at the previous camera stop or relocate. onMapStatusChangeFinish measures the
     * 300 m re-query distance from it.
     */
    private LatLng mLastCenterLatLng = null;

    private ContentListView mListView;
    private RelativeLayout mRlRelocation;
    private RelativeLayout mRlNodataRelocation;
    /**
     * Options for loading shop images. Nothing in this class reads them after
     * initDisplayImageOptions.
     */
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * The header showing result type and count. It is hidden when a query yields nothing.
     */
    private RelativeLayout mRalyoutResult;
    /**
     * Header strip above the list. Tapping it steps the panel through its positions based on
     * mScrollStatus.
     */
    private RelativeLayout mRalyoutDataResult;
    /**
     * 停车类型
     */
    private RelativeLayout mLayoutType;
    /**
     * Parking type sent as "type" in the query. "" means all, "01" roadside (button text 路边), "02"
     * lots (button text 车场). Showing the fragment resets it to "".
     */
    private String parkingTypeSelect = "";
    /**
     * 是否只显示充电停车场
     */
    private String chargingTypeSelect = "0";
    /**
     * 充电停车场按钮
     */
    private RelativeLayout mLayoutCharge;
    /**
     * Label of the charging filter button. showChargingTypeSelected colours it green when the
     * filter is on.
     */
    private TextView mTvChargeName;
    private TextView mTvQueryErrorToast;
    /**
     * True after a failed or empty query. While it is true, onMapClick does not bring the list
     * panel back.
     */
    private boolean isQueryDataNull;
    /**
     * Set by ShowSurrounFragmentEvent and cleared when the fragment is hidden. While it is true
     * and the charging filter is "0", parsing keeps only lots whose isRecommend is "1".
     */
    private boolean isShowRecommendParking;
    /**
     * Reverse geocoder. Its results come back to onGetReverseGeoCodeResult, and each result starts
     * the list query for the resolved point.
     */
    private GeoCoder mSearch = null;
    /**
     * 定位后地图缩放级别
     */
    private float zoomNum = 17;

    /**
     * Parking detail card. Marker taps show it, and map clicks, map moves, search and becoming
     * visible hide it.
     */
    private RelativeLayout mRlayoutParkingItem;

    /**
     * Dial button on the shop card. It opens the dialer with the number of the shop at
     * mSelectPosition.
     */
    private RelativeLayout mRlMerchatsTel;

    /**
     * Sliding list panel that holds mListView. It is hidden while a detail card is shown or after
     * an empty result.
     */
    private ScrollLayout mScrollDown;

    /**
     * Set true when a camera move starts and cleared on resume, on becoming visible and on
     * relocate. While it is true, a new fix does not pull the map back to the user.
     */
    private boolean isMapStatusChange;

    /**
     * Snapshot of the address strings taken when the navigation chooser is built. The chooser's
     * click handler reads them.
     */
    private String startAdress, endAdress;
    private NavigationPopupWindow navPop;
    /**
     * Navigation start point, taken from the last fix stored on the application object.
     */
    private LatLonPointBean startBean = null;
    private LatLonPointBean endBean = null;

    private static final int REQUECT_CODE_LOCATION = 1;
    /**
     * Feeds the compass heading into mCurrentX. It is started in initMapViewData and stopped in
     * onDestroy.
     */
    private MyOrientationListener mMyOrientationListener;
    private TextView mTvParkingDistance;
    private TextView mTvLeftParkingCompany;
    private TextView mTvParkingDesc;
    private TextView mTvParkingLeft;
    private TextView mTvParkingAll;
    /**
     * Most recent fix after MapUtils.convertAmpToBaiduLoc. It stays null until the first fix.
     * Relocate and becoming visible recenter on it.
     */
    private LatLng baiduLatLng;
    /**
     * Pin that marks the map centre. onMapStatusChange moves it with the camera target, and
     * initTargetPoint replaces it on the first fix.
     */
    private Marker mTargetLocationPoint;
    /**
     * Last transition of the list panel, one of HALF_TO_EXIT, EXIT_TO_HALF, HALF_TO_ALL and
     * ALL_TO_HALF. The header click picks the next scroll from it, and parking results use it to
     * decide when to re-anchor the map centre.
     */
    private String mScrollStatus = "HALF_TO_EXIT";
    /**
     * Centre of the latest reverse-geocode result or search pick. The type and charging filter
     * buttons reload around it and do nothing while it is null.
     */
    private LatLng mMoveToLatLng;
    /**
     * Becomes true after the first non-empty parking result has lifted the map centre to the upper
     * quarter. After that, only the EXIT_TO_HALF panel state lifts it again.
     */
    private boolean setMapCenter = false;

    /**
     * Empty scroll callbacks handed to mScrollDown. Panel state is tracked through the move
     * listener set in initView instead.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {

        public void onChildScroll(int top) {
        }

        public void onScrollProgressChanged(float currentProgress) {
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
        }
    };

    /**
     * Puts the centre pin at latPoint. It removes any earlier pin first, so at most one pin is
     * tracked.
     */
    private void initTargetPoint(LatLng latPoint) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_map_center_tip);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latPoint)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        if (mTargetLocationPoint != null) {
            mTargetLocationPoint.remove();
        }
        mTargetLocationPoint = (Marker) mBaiduMap.addOverlay(option);
    }

    /**
     * Sets the screen point where the camera target is drawn, so the target is not hidden under
     * the open list panel. On a 1080x1920 screen, isHalf=false places it at (540, 960) and
     * isHalf=true at (540, 480). The centre pin is then moved to the target the map now reports.
     */
    private void setMapCenter(boolean isHalf) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        int x = screenWidth / 2;
        int y = screenHeight / 2;
        if (isHalf) {
            y = screenHeight / 4;
        }
        Point p = new Point(x, y);
        MapStatus mMapStatus = new MapStatus.Builder()
                .targetScreen(p)
                .build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
        L.e("targetPoint", "setMapCenter");
        if (mTargetLocationPoint != null) {
            LatLng target = mBaiduMap.getMapStatus().target;
            mTargetLocationPoint.setPosition(target);
        }
    }

    /**
     * setCustomView must run before any findContentViewById call. EventBus registration here is
     * undone in onDestroy.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_map_surround_fragment);
        mMapView = (MapView) findContentViewById(R.id.mapview_surround);
        mTvQueryErrorToast = (TextView) findContentViewById(R.id.tv_query_error_toast);
        mRlRelocation = (RelativeLayout) findContentViewById(R.id.rl_relocation);
        mRlNodataRelocation = (RelativeLayout) findContentViewById(R.id.rl_nodata_relocation);
        mRlSurroundBack = (RelativeLayout) findContentViewById(R.id.rl_surround_back);
        mRlSurroundSearch = (RelativeLayout) findContentViewById(R.id.rl_surround_search);
        mScrollDown = (ScrollLayout) findContentViewById(R.id.scroll_down_layout);
        mListView = (ContentListView) findContentViewById(R.id.list_view);
        mRalyoutDataResult = (RelativeLayout) findContentViewById(R.id.rlayout_query_data_result);
        mRalyoutResult = (RelativeLayout) findContentViewById(R.id.ralyout_query_result);
        mTvNoData = (TextView) findContentViewById(R.id.tv_no_data);

        mTvDataResult = (TextView) findContentViewById(R.id.tv_query_result);
        mTvDataQueryType = (TextView) findContentViewById(R.id.tv_query_type);


        mBtnParkingTypeShow = (Button) findContentViewById(R.id.btn_all);
        mIvBtnParkingTypeHidden = (ImageView) findContentViewById(R.id.iv_close);
        mIvParkingAll = (ImageView) findContentViewById(R.id.iv_parking_type_all);
        mIvRoadsideParking = (ImageView) findContentViewById(R.id.iv_parking_type_side);
        mIvIndoorParking = (ImageView) findContentViewById(R.id.iv_parking_type_indoor);
        mLayoutType = (RelativeLayout) findContentViewById(R.id.layout_type_parking);
        mIvScrollTip = (ImageView) findContentViewById(R.id.iv_scroll_tip);
        mLayoutCharge = (RelativeLayout) findContentViewById(R.id.rl_charge);
        mTvChargeName = (TextView) findContentViewById(R.id.tv_charge_name);
        mIvChargeTip = (ImageView) findContentViewById(R.id.iv_charge_tip);

        // These views send their taps to this fragment's onClick, which switches on the view id.
        mLayoutCharge.setOnClickListener(this);
        mLayoutType.setOnClickListener(this);
        mIvParkingAll.setOnClickListener(this);
        mIvRoadsideParking.setOnClickListener(this);
        mIvIndoorParking.setOnClickListener(this);
        mIvBtnParkingTypeHidden.setOnClickListener(this);
        mBtnParkingTypeShow.setOnClickListener(this);
        mRlSurroundBack.setOnClickListener(this);
        mRlRelocation.setOnClickListener(this);
        mRlNodataRelocation.setOnClickListener(this);
        mRlSurroundSearch.setOnClickListener(this);
        mRalyoutDataResult.setOnClickListener(this);


        // Only the selected icons and the suggest and merchant icons are loaded here. Parking
        // markers are drawn from views in addMarkers, and getParkMarkerIcon creates the parking
        // unselected descriptors on demand.
        mBdParkingEnoughSelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_parking_enough_select);
        mBdParkingEmptySelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_parking_empty_select);

        mBdChargeEnoughSelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_charge_enough_select);
        mBdChargeEmptySelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_charge_empty_select);
        mBdSuggestEnoughUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_enough_unselect);
        mBdSuggestEnoughSelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_enough_select);
        mBdSuggestEmptyUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_empty_unselect);
        mBdSuggestEmptySelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_empty_select);

        mBdMerchantsUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_merchants_unselect);
        mBdMerchantsSelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_merchants_select);

        // 停车场详情
        initParkingItemView();
        // 商家详情
        initMerchatsItemView();

        //注册事件
        EventBus.getDefault().register(this);

        // A row tap opens the detail page for that row. The position indexes mParkingList or
        // mMerchatsList, whichever mapListType selects.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectPosition = position;
                startDetailActivity();
            }
        });


        // Keeps the map centre and mScrollStatus in step with the panel. Opening to half lifts the
        // centre to the upper quarter, and exiting returns it to mid-screen. Opening from the exit
        // state records EXIT_TO_HALF, and opening from any other state records ALL_TO_HALF.
        mScrollDown.setOnMoveActionListener(new ScrollLayout.OnMoveActionListener() {
            @Override
            public void OnMove(String onMoveType) {
                L.e("mScrollDown", "setOnMoveActionListener-onMoveType:" + onMoveType);

                if (StringUtils.isEquals(onMoveType, ScrollLayout.OnMoveType.ON_MOVE_TO_OPEN.name())) {
                    setMapCenter(true);
                    if (mScrollStatus.equals("HALF_TO_EXIT")) {
                        mScrollStatus = "EXIT_TO_HALF";
                        mIvScrollTip.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_scroll_up_tip));
                    } else {
                        mScrollStatus = "ALL_TO_HALF";
                        mIvScrollTip.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_scroll_down_tip));
                    }
                }
                // Closing moves the panel from half to fully shown. The centre is left as it is.
                if (StringUtils.isEquals(onMoveType, ScrollLayout.OnMoveType.ON_MOVE_TO_CLOSE.name())) {
                    mScrollStatus = "HALF_TO_ALL";
                    mIvScrollTip.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_scroll_down_tip));
                }
                if (StringUtils.isEquals(onMoveType, ScrollLayout.OnMoveType.ON_MOVE_TO_EXIT.name())) {
                    setMapCenter(false);
                    mScrollStatus = "HALF_TO_EXIT";
                    mIvScrollTip.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_scroll_up_tip));
                }
            }
        });
    }

    /**
     * 初始化 展开布局
     */
    private void initSwitchView() {
        // Shows the type picker button and the charging toggle. Becoming visible calls it again.
        mBtnParkingTypeShow.setVisibility(View.VISIBLE);
        mLayoutCharge.setVisibility(View.VISIBLE);

    }

    /**
     * 进入详情页面
     */
    private void startDetailActivity() {
        // Builds the intent for the web detail page. For a parking lot, code and distance go in
        // the URL query and the JSON param stays "{}". Lot code P1 with range 350 gives
        // PARK_PARK_INFO + "?parkCode=P1&distance=350". For a shop the URL is fixed and the shop
        // id goes in the JSON param. mSelectPosition must be a valid index into the list for the
        // current mode.
        JSONObject requestParamObject = new JSONObject();
        Intent webViewIntent = new Intent();
        try {
            String webviewUrl;
            if (mapListType) {
                String parkelecid = mParkingList.get(mSelectPosition).getParkElecId();
                String range = mParkingList.get(mSelectPosition).getRang();
                webviewUrl = Constants.PARK_PARK_INFO + "?parkCode=" + parkelecid + "&distance=" + range;
            } else {
                String shopId = mMerchatsList.get(mSelectPosition).getMerchatsId();
                requestParamObject.put("shopId", shopId);
                webviewUrl = Constants.PARK_SHOP_INFO;
            }
            webViewIntent.setClass(getActivity(), WebViewActivity.class);
            webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
            webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
            webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
            // The new-task flag is set before starting the activity with the fragment's own
            // startActivity.
            webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webViewIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化停车场信息
     */
    private void initParkingItemView() {
        // Looks up the parking card views. The card and its navigation icon send taps to onClick.
        mRlayoutParkingItem = (RelativeLayout) findContentViewById(R.id.rlayout_parking_item);
        mTvParkingName = (TextView) findContentViewById(R.id.tv_parking_name);
        mTvLeftParkingCompany = (TextView) findContentViewById(R.id.tv_left_parking_company);
        mTvParkingDesc = (TextView) findContentViewById(R.id.tv_parking_desc);
        mTvParkingLeft = (TextView) findContentViewById(R.id.tv_left_parking_count);
        mTvParkingAll = (TextView) findContentViewById(R.id.tv_all_parking_count);
        mTvParkingDistance = (TextView) findContentViewById(R.id.tv_distance);
        mImgviewParkingNavigation = (ImageView) findContentViewById(R.id.imgview_parking_navigation);

        mTvRecommendTip = (TextView) findContentViewById(R.id.tv_recommend_tip);
        mTvIndoorTip = (TextView) findContentViewById(R.id.tv_indoor_tip);
        mTvRoadTip = (TextView) findContentViewById(R.id.tv_road_tip);
        mTvChargeTip = (TextView) findContentViewById(R.id.tv_charge_tip);
        mTvWithholdingTip = (TextView) findContentViewById(R.id.tv_withholding_tip);
        mTvMonthcardTip = (TextView) findContentViewById(R.id.tv_monthcard_tip);
        mTvRentTip = (TextView) findContentViewById(R.id.tv_rent_tip);

        mRlayoutParkingItem.setOnClickListener(this);
        mImgviewParkingNavigation.setOnClickListener(this);
    }

    /**
     * 初始化商家信息
     */
    private void initMerchatsItemView() {
        // Looks up the shop card views. The card, the phone row and the navigation icon send taps
        // to onClick.
        mRlMerchatsItem = (RelativeLayout) findContentViewById(R.id.rlayout_merchats_item);
        mTvMerchatsName = (TextView) findContentViewById(R.id.tv_merchats_name);
        mTvMerchatsAddress = (TextView) findContentViewById(R.id.tv_merchats_address);
        mTvMerchatsTel = (TextView) findContentViewById(R.id.tv_merchats_tel);
        mRlMerchatsTel = (RelativeLayout) findContentViewById(R.id.rlayout_merchats_tel);
        mTvMerchatsDistance = (TextView) findContentViewById(R.id.tv_merchats_distance);
        mIvMerchatsNavigation = (ImageView) findContentViewById(R.id.imgview_merchats_navigation);
        mRlMerchatsItem.setOnClickListener(this);
        mRlMerchatsTel.setOnClickListener(this);
        mIvMerchatsNavigation.setOnClickListener(this);
    }

    /**
     * The lists are created before the adapters that receive them. initMapViewData must run before
     * initScrollLayoutData, because that calls setMapCenter, which needs mBaiduMap.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mContext = (GlobalApplication) getActivity().getApplicationContext();

        mParkingList = new ArrayList<>();
        mMerchatsList = new ArrayList<>();
        mNoPayParkingList = new ArrayList<>();
        mInParkingList = new ArrayList<>();
        mRoadSideInParkingList = new ArrayList<>();

        // 初始化地图
        initMapViewData();
        // 初始化商家图片
        initDisplayImageOptions();
        // 附近停车场适配器
        mParkingAdapter = new ParkingAdapter(mContext, mParkingList, getActivity());
        // 附近商家适配器
        mMerchatsAdapter = new MerchartsAdapter(mContext, mMerchatsList, getActivity());
        mListView.setAdapter(mParkingAdapter);
        initScrollLayoutData();
        initSwitchView();
    }

    /**
     * Sets the panel's travel: max offset is 56% of screen height (1075 px on a 1920 px screen),
     * and the exit offset is 110 dp. The panel opens to half at start, the map centre is lifted to
     * match, and the arrow is set for the initial HALF_TO_EXIT state.
     */
    private void initScrollLayoutData() {
        mScrollDown.setScrollLength(ScreenUtils.dip2px(getActivity(), 100));
        mScrollDown.setMinOffset(0);
        mScrollDown.setMaxOffset((int) (ScreenUtil.getScreenHeight(getActivity()) * 0.56));
        mScrollDown.setExitOffset(ScreenUtil.dip2px(getActivity(), 110));
        mScrollDown.setIsSupportExit(true);
        mScrollDown.setAllowHorizontalScroll(true);
        mScrollDown.setOnScrollChangedListener(mOnScrollChangedListener);
        mScrollDown.setToOpen();
        setMapCenter(true);
        mIvScrollTip.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_scroll_up_tip));
        mScrollDown.getBackground().setAlpha(0);
        mScrollDown.setmListView(mListView);
    }

    /**
     * 初始化地图参数
     */
    private void initMapViewData() {
        // Sets up the geocoder, map and location client. The client is not started here:
        // requestLocationSuccess starts it only after permission is granted.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(mContext);
        // A new listener instance is registered here, not the mMyLocListener field.
        mLocationClient.registerLocationListener(new MyLocationListener());
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置为普通地图类型
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);//设置Logo位置
        mMapView.showZoomControls(false);//隐藏缩放控件
        mBaiduMap.setMaxAndMinZoomLevel(21, 3);
        // 设置定位
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd0911"); // 设置坐标类型
        // Asks for a repeating fix every 10000 ms, that is every 10 seconds, so MyLocationListener
        // runs about every 10 seconds while the client is running.
        option.setScanSpan(10000);
        // 需要地址信息
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);


        // 初始化定位方向
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Passes false for the direction flag, and the location icon replaces the default blue
        // dot.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location_tip), 0, 0));
        // Stores the compass heading into mCurrentX. Each fix sends it as the direction of the
        // location dot.
        mMyOrientationListener = new MyOrientationListener(getActivity());
        mMyOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mCurrentX = x;
            }
        });
        mMyOrientationListener.start();

        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMapLoadedCallback(this);
    }

    /**
     * Moves the highlight to marker position. For parking, the previously highlighted marker gets
     * back its saved icon, the new marker's current icon is saved, and a freshly rendered selected
     * icon is set. Going from 0 to 3, marker 0 gets its stored icon back and marker 3's plain icon
     * is saved. Tapping 3 again skips the restore and only re-renders the selected icon.
     * mLastBeforeIndex must be a valid index, which every redraw makes sure by setting it to 0.
     */
    private void switchDynicMarkerDisplay(int position) {
        this.mItemPosition = position;
        if (mapListType) {
            // 停车场
            if (mLastBeforeIndex != position) {
                // 1 如果不是还原上一次点击的，则改为未选中状态图标
                mMarkerList.get(mLastBeforeIndex).setIcon(mLastBitmapDescriptor);

                // 图标恢复后，保存现在的图标
                mLastBitmapDescriptor = mMarkerList.get(position).getIcon();
            }
            // 2 赋值为选中状态图标
            mMarkerList.get(position).setIcon(getSelectMarker(position));

        } else {
            //商家
            if (mLastBeforeIndex != position) {
                // 保存本次图标
                mLastBitmapDescriptor = mMarkerList.get(position).getIcon();
            }
            // Shop markers use the two fixed descriptors, so switching the highlight is just two
            // icon swaps.
            mMarkerList.get(mLastBeforeIndex).setIcon(mBdMerchantsUnselect);
            mMarkerList.get(position).setIcon(mBdMerchantsSelect);
        }


        mLastBeforeIndex = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

        isMapStatusChange = false;
    }

    /**
     * On becoming visible, it removes the search pin, resets the filter to "all" and asks for
     * location permission. If a fix is already known, it recenters there and reverse-geocodes,
     * which queries again around the resolved point. It also queries around mCurrntLocation right
     * away. Any exception is printed and ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                delSearchMapTip();
                initSwitchView();
                mRlayoutParkingItem.setVisibility(View.GONE);
                isMapStatusChange = false;
                MPermissions.requestPermissions(this, REQUECT_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

                if (baiduLatLng != null) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(baiduLatLng).zoom(zoomNum);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    if (mSearch != null) {
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(baiduLatLng));
                    }
                    mLastCenterLatLng = baiduLatLng;
                }
                parkingTypeSelect = "";
                mBtnParkingTypeShow.setText("全部");
                showParkingTypeSelected("");
                if (mCurrntLocation != null) {
                    if (mapListType) {
                        queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, parkingTypeSelect);
                    } else {
                        queryMerchatsInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude);
                    }
                }
            } else {
                // The recommend-only filter lasts only until the fragment is hidden.
                isShowRecommendParking = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this on the main thread. The flag affects the next parking response that gets
     * parsed.
     */
    public void onEventMainThread(ShowSurrounFragmentEvent event) {
        isShowRecommendParking = event.isRecommendParking();

    }

    /**
     * MPermissions dispatches the result to the method annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starting the client here means no fixes arrive, and no first-locate query runs, until
     * permission is granted.
     */
    @PermissionGrant(REQUECT_CODE_LOCATION)
    public void requestLocationSuccess() {
        mLocationClient.start();
    }

    /**
     * With permission denied, no fixes arrive. Results then come only from map moves, relocate
     * with a known fix, or search.
     */
    @PermissionDenied(REQUECT_CODE_LOCATION)
    public void requestLocationFailed() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The client is stopped here. onStart does not restart it; the next permission grant,
     * triggered when the fragment becomes visible, does.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Drops failed lookups. Otherwise it stores the city on the application object, keeps the
     * resolved point as mMoveToLatLng for the filter buttons, and queries the list that
     * mapListType selects around that point.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoResult) {
        if (geoResult == null || geoResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        mContext.setLocationCity(geoResult.getAddressDetail().city);
        LatLng destLatLng = geoResult.getLocation();
        mMoveToLatLng = destLatLng;
        if (geoResult != null && destLatLng != null) {
            if (mapListType) {
                queryParkingInfoList(destLatLng.latitude, destLatLng.longitude, parkingTypeSelect);
            } else {
                queryMerchatsInfoList(destLatLng.latitude, destLatLng.longitude);
            }
        }
        L.e("targetPoint", "onGetReverseGeoCodeResult");
    }

    /**
     * Closes both detail cards and un-highlights the current marker. The list panel comes back
     * only if the last query had results.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mRlayoutParkingItem.setVisibility(View.GONE);
        mRlMerchatsItem.setVisibility(View.GONE);
        if (mMarkerList != null && mMarkerList.size() > 0 && mLastBeforeIndex >= 0) {
            if (mapListType) {
                mMarkerList.get(mLastBeforeIndex).setIcon(mLastBitmapDescriptor);
            } else {
                mMarkerList.get(mLastBeforeIndex).setIcon(mBdMerchantsUnselect);
            }
        }

        if (!isQueryDataNull) {
            mScrollDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Any camera move, whether from a drag or from an animation, blocks the first-fix
        // recentering until the flag is cleared.
        isMapStatusChange = true;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * Keeps the centre pin on the camera target while the map moves.
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (mTargetLocationPoint != null) {
            mTargetLocationPoint.setPosition(mapStatus.target);
        }

    }

    /**
     * Deselects like onMapClick, then re-queries only if the new centre is at least 300 m from the
     * previous stop. The reference point is updated on every stop, so three drags of 200 m each
     * never trigger a query, while one 350 m drag does.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        L.e("targetPoint", "onMapStatusChangeFinish");
        mRlayoutParkingItem.setVisibility(View.GONE);
        mRlMerchatsItem.setVisibility(View.GONE);
        if (mMarkerList != null && mMarkerList.size() > 0 && mLastBeforeIndex >= 0) {
            if (mapListType) {
                mMarkerList.get(mLastBeforeIndex).setIcon(mLastBitmapDescriptor);
            } else {
                mMarkerList.get(mLastBeforeIndex).setIcon(mBdMerchantsUnselect);
            }
        }
        if (mLastCenterLatLng == null || Double.compare(DistanceUtil.getDistance(mapStatus.target, mLastCenterLatLng), 300) >= 0) {
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        }
        mLastCenterLatLng = mapStatus.target;
    }

    /**
     * Reads the list index from the marker title. The centre pin and the search pin have no title,
     * so Integer.valueOf fails, the NumberFormatException is caught, and nothing changes. A
     * non-numeric seat count in showParkingDetail lands in the same catch. Returns false, so the
     * tap is not reported as consumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            if (mapListType) {
                if (!ListUtils.isEmpty(mParkingList)) {
                    showParkingDetail(Integer.valueOf(marker.getTitle()));
                    mRlayoutParkingItem.setVisibility(View.VISIBLE);
                    mSelectPosition = Integer.valueOf(marker.getTitle());
                    mScrollDown.setVisibility(View.GONE);


                }
            } else {
                if (!ListUtils.isEmpty(mMerchatsList)) {
                    showMerchatsDetail(Integer.valueOf(marker.getTitle()));
                    mRlMerchatsItem.setVisibility(View.VISIBLE);
                    mSelectPosition = Integer.valueOf(marker.getTitle());
                    mScrollDown.setVisibility(View.GONE);

                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * @param position 点击的Marker位置
     */
    private void showParkingDetail(int position) {
        if (mParkingList.get(position) != null) {
            mTvParkingName.setText(mParkingList.get(position).getParkName());
            mTvParkingDesc.setText(mParkingList.get(position).getFareRuleDesc().replace("\n", ""));
            mTvParkingLeft.setText(mParkingList.get(position).getCarseatLeft());
            mTvParkingAll.setText("/共" + mParkingList.get(position).getCarseatSum() + "车位");
            String distanceText = ParkingAdapter.getDistanceText(mParkingList.get(position).getRang());
            // 先隐藏上一次显示的标签
            mTvRoadTip.setVisibility(View.GONE);
            mTvIndoorTip.setVisibility(View.GONE);
            mTvChargeTip.setVisibility(View.GONE);
            mTvWithholdingTip.setVisibility(View.GONE);
            mTvMonthcardTip.setVisibility(View.GONE);
            mTvRentTip.setVisibility(View.GONE);
            if (mParkingList.get(position).getType().equals("01")) {
                mTvRoadTip.setVisibility(View.VISIBLE);
            } else if (mParkingList.get(position).getType().equals("02")) {
                mTvIndoorTip.setVisibility(View.VISIBLE);
            }
            if (mParkingList.get(position).getIfelec().equals("1")) {
                mTvChargeTip.setVisibility(View.VISIBLE);
            }
            if (mParkingList.get(position).isSupportHold()) {
                mTvWithholdingTip.setVisibility(View.VISIBLE);
            }
            if (mParkingList.get(position).getIfsupportmonth().equals("1")) {
                mTvMonthcardTip.setVisibility(View.VISIBLE);
            }
            if (mParkingList.get(position).getIfsuportrent().equals("1")) {
                mTvRentTip.setVisibility(View.VISIBLE);
            }

            mTvParkingDistance.setText(distanceText);
            if (StringUtils.isEquals(mParkingList.get(position).getIsRecommend(), "1")) {
                mTvRecommendTip.setVisibility(View.VISIBLE);
            } else {
                mTvRecommendTip.setVisibility(View.GONE);
            }
            if (Integer.parseInt(mParkingList.get(position).getCarseatLeft()) > 0) {
                mTvLeftParkingCompany.setTextColor(getResources().getColor(R.color.cl_333333));
                mTvParkingLeft.setTextColor(getResources().getColor(R.color.cl_333333));
            } else {
                mTvLeftParkingCompany.setTextColor(getResources().getColor(R.color.cl_999999));
                mTvParkingLeft.setTextColor(getResources().getColor(R.color.cl_999999));
            }

            switchDynicMarkerDisplay(position);
        }

    }

    /**
     * @param position 点击的Marker位置
     */
    private void showMerchatsDetail(int position) {
        if (mMerchatsList.get(position) != null) {
            mTvMerchatsName.setText(mMerchatsList.get(position).getShopName());
            mTvMerchatsAddress.setText(mMerchatsList.get(position).getShopAddress());
            mTvMerchatsTel.setText(mMerchatsList.get(position).getContractTel());
            mMarkerList.get(position).setIcon(mBdMerchantsSelect);

            mTvMerchatsDistance.setText(ParkingAdapter.getDistanceText(mMerchatsList.get(position).getRange()));
            switchDynicMarkerDisplay(position);
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_all:
                showParkingType(true);
                break;
            case R.id.imgview_merchats_navigation:
                // Both navigation buttons use mSelectPosition, which the last marker tap or row
                // tap set.
                showNavigationSheetDialog(mMerchatsList.get(mSelectPosition).getMerchatsLatitude(), mMerchatsList.get(mSelectPosition).getMerchatsLongtitude(), mMerchatsList.get(mSelectPosition).getShopAddress());
                break;
            case R.id.imgview_parking_navigation:
                showNavigationSheetDialog(mParkingList.get(mSelectPosition).getParkLatitude(), mParkingList.get(mSelectPosition).getParkLongtitude(), mParkingList.get(mSelectPosition).getParkAddre());
                break;
            case R.id.iv_close:
                showParkingType(false);
                break;
            // Each type button closes the picker, relabels the button, queries around
            // mMoveToLatLng with its own type code, and then stores that code for later reloads.
            case R.id.iv_parking_type_all:
                showParkingType(false);
                mBtnParkingTypeShow.setText("全部");
                if (mMoveToLatLng != null) {
                    queryParkingInfoList(mMoveToLatLng.latitude, mMoveToLatLng.longitude, "");
                }
                parkingTypeSelect = "";
                showParkingTypeSelected("");
                break;
            case R.id.iv_parking_type_indoor:
                showParkingType(false);
                mBtnParkingTypeShow.setText("车场");
                if (mMoveToLatLng != null) {
                    queryParkingInfoList(mMoveToLatLng.latitude, mMoveToLatLng.longitude, "02");
                }
                parkingTypeSelect = "02";
                showParkingTypeSelected("02");
                break;
            case R.id.iv_parking_type_side:
                showParkingType(false);
                mBtnParkingTypeShow.setText("路边");
                if (mMoveToLatLng != null) {
                    queryParkingInfoList(mMoveToLatLng.latitude, mMoveToLatLng.longitude, "01");
                }
                parkingTypeSelect = "01";
                showParkingTypeSelected("01");
                break;
            case R.id.layout_type_parking:
                showParkingType(false);
                break;
            // Flips the charging-only filter between "0" and "1" and reloads with the current
            // type. The filter is applied while parsing on the client, so it must be set before
            // the query. Like the type buttons, it reloads around mMoveToLatLng.
            case R.id.rl_charge:
                if (StringUtils.isEquals(chargingTypeSelect, "0")) {
                    chargingTypeSelect = "1";
                } else {
                    chargingTypeSelect = "0";
                }
                showChargingTypeSelected(chargingTypeSelect);
                if (StringUtils.isEquals(parkingTypeSelect, "01")) {
                    if (mMoveToLatLng != null) {
                        queryParkingInfoList(mMoveToLatLng.latitude, mMoveToLatLng.longitude, "01");
                    }
                } else if (StringUtils.isEquals(parkingTypeSelect, "02")) {
                    if (mMoveToLatLng != null) {
                        queryParkingInfoList(mMoveToLatLng.latitude, mMoveToLatLng.longitude, "02");
                    }
                } else if (StringUtils.isEquals(parkingTypeSelect, "")) {
                    if (mMoveToLatLng != null) {
                        queryParkingInfoList(mMoveToLatLng.latitude, mMoveToLatLng.longitude, "");
                    }
                }

                break;
            // With no fix yet, this only builds a client if none exists. initMapViewData has
            // already built one, so normally nothing more happens. With a fix, it animates back to
            // it at zoom 17, reverse-geocodes to reload the list, and re-arms the first-locate
            // flags.
            case R.id.rl_nodata_relocation:
            case R.id.rl_relocation:
                delSearchMapTip();
                if (baiduLatLng == null) {
                    if (mLocationClient == null) {
                        mLocationClient = new LocationClient(mContext);
                        mLocationClient.registerLocationListener(mMyLocListener);
                        isFirstLocate = true;
                        isMapStatusChange = false;
                    }
                } else {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(baiduLatLng).zoom(zoomNum);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(baiduLatLng));
                    mLastCenterLatLng = baiduLatLng;
                    isMapStatusChange = false;
                    isFirstLocate = true;
                }
                break;
            case R.id.rl_surround_back:
                EventBus.getDefault().post(new SurroundBackEvent(true));
                break;
            case R.id.rl_surround_search:
                mRlayoutParkingItem.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), SearchParkingActivity.class);
                // The picked coordinates come back in onActivityResult under
                // CODE_RESULT_FOR_PARKING_SEARCH.
                startActivityForResult(intent, CODE_RESULT_FOR_PARKING_SEARCH);
                break;
            case R.id.rlayout_merchats_item:
                startDetailActivity();
                break;
            case R.id.rlayout_merchats_tel:
                Intent telIntent = new Intent(Intent.ACTION_DIAL);
                telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Dials the contact number of the shop at mSelectPosition. ACTION_DIAL only fills
                // in the dialer and does not place the call.
                Uri data = Uri.parse("tel:" + mMerchatsList.get(mSelectPosition).getContractTel());
                telIntent.setData(data);
                getActivity().startActivity(telIntent);
                break;
            case R.id.rlayout_parking_item:
                startDetailActivity();
                break;
            // Moves the panel one step according to the last recorded transition. HALF_TO_EXIT and
            // HALF_TO_ALL open, EXIT_TO_HALF closes, and ALL_TO_HALF exits. The move listener then
            // records the new transition.
            case R.id.rlayout_query_data_result:
                L.e("mScrollStatus:" + mScrollStatus);
                if (mScrollStatus.equals("HALF_TO_EXIT")) {
                    mScrollDown.scrollToOpen();
                } else if (mScrollStatus.equals("EXIT_TO_HALF")) {

                    mScrollDown.scrollToClose();
                } else if (mScrollStatus.equals("HALF_TO_ALL")) {
                    mScrollDown.scrollToOpen();
                } else if (mScrollStatus.equals("ALL_TO_HALF")) {
                    mScrollDown.scrollToExit();

                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示停车类型选择框
     *
     * @param show true 显示
     */
    private void showParkingType(boolean show) {
        if (show) {
            mLayoutType.setVisibility(View.VISIBLE);
            mBtnParkingTypeShow.setVisibility(View.INVISIBLE);
            mIvBtnParkingTypeHidden.setVisibility(View.VISIBLE);
        } else {
            mLayoutType.setVisibility(View.GONE);
            mBtnParkingTypeShow.setVisibility(View.VISIBLE);
            mIvBtnParkingTypeHidden.setVisibility(View.GONE);
        }
    }

    /**
     * 设置停车类型选中
     *
     * @param type 设置停车类型
     */
    private void showParkingTypeSelected(String type) {
        switch (type) {
            case "":
                mIvParkingAll.setImageResource(R.drawable.ic_parking_all_select);
                mIvIndoorParking.setImageResource(R.drawable.ic_parking_indoor_unselect);
                mIvRoadsideParking.setImageResource(R.drawable.ic_parking_side_unselect);
                break;
            case "02":
                mIvParkingAll.setImageResource(R.drawable.ic_parking_all_unselect);
                mIvIndoorParking.setImageResource(R.drawable.ic_parking_indoor_select);
                mIvRoadsideParking.setImageResource(R.drawable.ic_parking_side_unselect);
                break;
            case "01":
                mIvParkingAll.setImageResource(R.drawable.ic_parking_all_unselect);
                mIvIndoorParking.setImageResource(R.drawable.ic_parking_indoor_unselect);
                mIvRoadsideParking.setImageResource(R.drawable.ic_parking_side_select);
                break;
            default:
                break;
        }
    }

    /**
     * 设置充电停车场选中
     *
     * @param type 设置停车类型
     */
    private void showChargingTypeSelected(String type) {
        switch (type) {
            case "0":
                mTvChargeName.setTextColor(getResources().getColor(R.color.cl_333333));
                mIvChargeTip.setImageResource(R.drawable.ic_map_charge);
                break;
            case "1":
                mTvChargeName.setTextColor(getResources().getColor(R.color.cl_09B89A));
                mIvChargeTip.setImageResource(R.drawable.ic_map_charge_active);
                break;
            default:
                break;
        }
    }

    /**
     * 显示选择地图对话框
     *
     * @param endLat  结束位置的纬度
     * @param endLng  结束位置的经度
     * @param endAddr 结束位置的地址
     */
    void showNavigationSheetDialog(Double endLat, Double endLng, String endAddr) {
        navPop = new NavigationPopupWindow(getActivity());
        endBean = new LatLonPointBean(endLat, endLng);
        startBean = new LatLonPointBean(mContext.getLocationLatitude(), mContext.getLocationLongtitude());
        startAdress = mContext.getLocationAddress();
        endAdress = endAddr;
        navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                TipBean startBaidu = new TipBean(startAdress, startBean);
                TipBean endBaidu = new TipBean(endAdress, endBean);
                //高德-火星
                TipBean startGaode = new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));
                TipBean endGaode = new TipBean(endAdress, MapDecryptUtil.bd_decrypt(endBean));
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        navPop.dismiss();
                        break;
                    case R.id.tv_open_baidu_navigation: {
                        if (MapDecryptUtil.checkApkExist(mContext, "com.baidu.BaiduMap")) {
                            MapDecryptUtil.jumpToBaiduMap(mContext, startBaidu, endBaidu, "driving");
                        } else {
                            jst.com.paylibrary.utils.T.showLong(mContext, "您未安装百度地图哦～");
                        }
                        break;
                    }
                    case R.id.tv_open_gaode_navigation: {
                        if (MapDecryptUtil.checkApkExist(mContext, "com.autonavi.minimap")) {
                            MapDecryptUtil.jumpToGaodeMap(mContext, startGaode, endGaode, 0);
                        } else {
                            jst.com.paylibrary.utils.T.showLong(mContext, "您未安装高德地图哦～");
                        }
                        break;
                    }
                    case R.id.tv_open_tencent_navigation: {
                        if (MapDecryptUtil.checkApkExist(mContext, "com.tencent.map")) {
                            MapDecryptUtil.jumpToTengxunMap(mContext, startGaode, endGaode);
                        } else {
                            com.galsatix.jctc.util.T.showLong(mContext, "您未安装腾讯地图哦～");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 当前停车场搜索返回码
     */
    private static final int CODE_RESULT_FOR_PARKING_SEARCH = 100;

    /**
     * Handles only RESULT_OK. Missing extras default to 0. It jumps the map to the pick without
     * animation, swaps in a new search pin, resets the panel state, and queries the current mode
     * around the pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_RESULT_FOR_PARKING_SEARCH:
                    try {
                        double latitude = data.getDoubleExtra("latitude", 0);
                        double longtitude = data.getDoubleExtra("longtitude", 0);
                        mMoveToLatLng = new LatLng(latitude, longtitude);
                        upDateMapStatu(latitude, longtitude);
                        mScrollStatus = "HALF_TO_EXIT";
                        delSearchMapTip();
                        setSearchMapTip(latitude, longtitude);
                        if (mapListType) {
                            queryParkingInfoList(latitude, longtitude, parkingTypeSelect);
                        } else {
                            queryMerchatsInfoList(latitude, longtitude);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private Marker mSearchLocationPoint;

    /**
     * Adds a new pin each call. Callers remove the previous one with delSearchMapTip first.
     */
    private void setSearchMapTip(double latitude, double longtitude) {
        LatLng point = new LatLng(latitude, longtitude);
        //构建图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_map_search_tip);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mSearchLocationPoint = (Marker) mBaiduMap.addOverlay(option);
    }

    /**
     * Removes the search pin from the map but keeps the field reference.
     */
    private void delSearchMapTip() {
        if (mSearchLocationPoint != null) {
            mSearchLocationPoint.remove();
        }
    }

    /**
     * Moves the camera at once to the point at zoom 17. Unlike animateMapStatus, it has no
     * animation.
     */
    private void upDateMapStatu(double latitude, double longtitude) {
        LatLng cenpt = new LatLng(latitude, longtitude);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(zoomNum)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        L.e("targetPoint", "upDateMapStatu");
    }

    /**
     * 根据位置信息查询附近停车场信息
     *
     * @param latitude  纬度
     * @param longtitue 经度
     * @param type      停车场类型
     */
    private void queryParkingInfoList(double latitude, double longtitue, String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", "jctc.v1.1.3");
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", "1");
            jsonObject.put("gps", longtitue + "," + latitude);
            // The user's own position goes along once the first location fix has come.
            if (mCurrntLocation != null) {
                jsonObject.put("usergps", mCurrntLocation.longitude + "," + mCurrntLocation.latitude);
            }
            jsonObject.put("range", "3000");
            jsonObject.put("type", type);
            jsonObject.put("sort", "00");
            L.e("map-queryParking", "jsonObject:" + jsonObject.toString());
            HttpUtils.sendHttpRequest(Constants.QUERY_PARKING_LIST, jsonObject.toString(),
                    new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // On network failure, the list is emptied and the markers are cleared
                            // too, so the map and the list agree.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mParkingList.clear();
                                    isQueryDataNull = true;
                                    mTvNoData.setVisibility(View.VISIBLE);
                                    mRalyoutResult.setVisibility(View.GONE);
                                    mListView.setAdapter(mParkingAdapter);
                                    mParkingAdapter.notifyDataSetChanged();
                                    mScrollDown.setVisibility(View.GONE);
                                    drawParkingMarkerStateIcon(mParkingList);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // On a non-success status, the panel is hidden and "no data" is shown,
                            // but the old list and markers stay. The response is closed and an
                            // IOException is thrown back to the HTTP layer.
                            if (!response.isSuccessful()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isQueryDataNull = true;
                                        mTvNoData.setVisibility(View.VISIBLE);

                                        mRalyoutResult.setVisibility(View.GONE);
                                        mScrollDown.setVisibility(View.GONE);
                                    }
                                });
                                response.close();
                                throw new IOException("Unexpected code " + response);
                            }
                            // The body is read on the callback thread. An empty body leaves the
                            // screen unchanged.
                            final String responseData = response.body().string();
                            L.e("responseData:" + responseData);
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mParkingList.clear();
                                            // "data" is read as a string and parsed again, and
                                            // "parklist" inside it the same way. A missing key in
                                            // any entry throws JSONException and sends the whole
                                            // response to the catch below.
                                            String responseDataStr = new JSONObject(responseData).getString("data");
                                            String parkListStr = new JSONObject(responseDataStr).getString(
                                                    "parklist");
                                            JSONArray responseDataArray = new JSONArray(parkListStr);

                                            for (int i = 0; i < responseDataArray.length(); i++) {
                                                ParkingNewInfo parkingNewInfo = new ParkingNewInfo();
                                                JSONObject responseDataObject = responseDataArray
                                                        .getJSONObject(i);
                                                // Three filters, first match wins. The charging
                                                // filter keeps only ifelec "1". Otherwise,
                                                // recommend-only mode keeps only isRecommend "1".
                                                // Otherwise every entry is kept. A gps value
                                                // "114.3,30.5" gives longitude 114.3 and latitude
                                                // 30.5.
                                                if (StringUtils.isEquals(chargingTypeSelect, "1")) {
                                                    if (StringUtils.isEquals(responseDataObject.getString("ifelec"), "1")) {
                                                        parkingNewInfo.setParkElecId(responseDataObject.getString("parkelecid"));
                                                        parkingNewInfo.setType(responseDataObject.getString("type"));
                                                        parkingNewInfo.setParkName(responseDataObject.getString("name"));
                                                        parkingNewInfo.setParkAddre(responseDataObject.getString("adr"));
                                                        parkingNewInfo.setParkLongtitude(Double.valueOf(responseDataObject.getString("gps").split(",")[0]));
                                                        parkingNewInfo.setParkLatitude(Double.valueOf(responseDataObject.getString("gps").split(",")[1]));
                                                        parkingNewInfo.setRang(responseDataObject.getString("range"));
                                                        parkingNewInfo.setCarseatSum(responseDataObject.getString("carseatsum"));
                                                        parkingNewInfo.setCarseatLeft(responseDataObject.getString("carseatleft"));
                                                        parkingNewInfo.setIsSupportHold(responseDataObject.getString("ifsupporthold").equals("1"));
                                                        parkingNewInfo.setIsParse(responseDataObject.getString("ifparse").equals("1"));
                                                        parkingNewInfo.setFareRuleId(responseDataObject.getString("fareruleid"));
                                                        parkingNewInfo.setFareRuleDesc(responseDataObject.getString("fareruledesc"));
                                                        parkingNewInfo.setChargeShow(responseDataObject.getString("chargeshow"));
                                                        parkingNewInfo.setIsRecommend(responseDataObject.getString("isRecommend"));
                                                        parkingNewInfo.setIfelec(responseDataObject.getString("ifelec"));
                                                        parkingNewInfo.setIfsupportmonth(responseDataObject.getString("ifsupportmonth"));
                                                        parkingNewInfo.setIfsuportrent(responseDataObject.getString("ifsuportrent"));
                                                        mParkingList.add(parkingNewInfo);
                                                    }
                                                } else {
                                                    if (isShowRecommendParking) {
                                                        if (StringUtils.isEquals(responseDataObject.getString("isRecommend"), "1")) {
                                                            parkingNewInfo.setParkElecId(responseDataObject.getString("parkelecid"));
                                                            parkingNewInfo.setType(responseDataObject.getString("type"));
                                                            parkingNewInfo.setParkName(responseDataObject.getString("name"));
                                                            parkingNewInfo.setParkAddre(responseDataObject.getString("adr"));
                                                            parkingNewInfo.setParkLongtitude(Double.valueOf(responseDataObject.getString("gps").split(",")[0]));
                                                            parkingNewInfo.setParkLatitude(Double.valueOf(responseDataObject.getString("gps").split(",")[1]));
                                                            parkingNewInfo.setRang(responseDataObject.getString("range"));
                                                            parkingNewInfo.setCarseatSum(responseDataObject.getString("carseatsum"));
                                                            parkingNewInfo.setCarseatLeft(responseDataObject.getString("carseatleft"));
                                                            parkingNewInfo.setIsSupportHold(responseDataObject.getString("ifsupporthold").equals("1"));
                                                            parkingNewInfo.setIsParse(responseDataObject.getString("ifparse").equals("1"));
                                                            parkingNewInfo.setFareRuleId(responseDataObject.getString("fareruleid"));
                                                            parkingNewInfo.setFareRuleDesc(responseDataObject.getString("fareruledesc"));
                                                            parkingNewInfo.setChargeShow(responseDataObject.getString("chargeshow"));
                                                            parkingNewInfo.setIsRecommend(responseDataObject.getString("isRecommend"));
                                                            parkingNewInfo.setIfelec(responseDataObject.getString("ifelec"));
                                                            parkingNewInfo.setIfsupportmonth(responseDataObject.getString("ifsupportmonth"));
                                                            parkingNewInfo.setIfsuportrent(responseDataObject.getString("ifsuportrent"));
                                                            mParkingList.add(parkingNewInfo);
                                                        }
                                                    } else {
                                                        parkingNewInfo.setParkElecId(responseDataObject.getString("parkelecid"));
                                                        parkingNewInfo.setType(responseDataObject.getString("type"));
                                                        parkingNewInfo.setParkName(responseDataObject.getString("name"));
                                                        parkingNewInfo.setParkAddre(responseDataObject.getString("adr"));
                                                        parkingNewInfo.setParkLongtitude(Double.valueOf(responseDataObject.getString("gps").split(",")[0]));
                                                        parkingNewInfo.setParkLatitude(Double.valueOf(responseDataObject.getString("gps").split(",")[1]));
                                                        parkingNewInfo.setRang(responseDataObject.getString("range"));
                                                        parkingNewInfo.setCarseatSum(responseDataObject.getString("carseatsum"));
                                                        parkingNewInfo.setCarseatLeft(responseDataObject.getString("carseatleft"));
                                                        parkingNewInfo.setIsSupportHold(responseDataObject.getString("ifsupporthold").equals("1"));
                                                        parkingNewInfo.setIsParse(responseDataObject.getString("ifparse").equals("1"));
                                                        parkingNewInfo.setFareRuleId(responseDataObject.getString("fareruleid"));
                                                        parkingNewInfo.setFareRuleDesc(responseDataObject.getString("fareruledesc"));
                                                        parkingNewInfo.setChargeShow(responseDataObject.getString("chargeshow"));
                                                        parkingNewInfo.setIsRecommend(responseDataObject.getString("isRecommend"));
                                                        parkingNewInfo.setIfelec(responseDataObject.getString("ifelec"));
                                                        parkingNewInfo.setIfsupportmonth(responseDataObject.getString("ifsupportmonth"));
                                                        parkingNewInfo.setIfsuportrent(responseDataObject.getString("ifsuportrent"));
                                                        mParkingList.add(parkingNewInfo);
                                                    }
                                                }
                                            }
                                            mScrollDown.setVisibility(View.VISIBLE);

                                            // Empty result: shows "no data" with the relocate
                                            // button, hides the panel, and puts the centre back to
                                            // mid-screen. Five results show “5个”. The centre is
                                            // lifted only on the first non-empty result, or again
                                            // while the panel state is EXIT_TO_HALF.
                                            if (ListUtils.isEmpty(mParkingList)) {
                                                isQueryDataNull = true;
                                                mTvNoData.setVisibility(View.VISIBLE);

                                                mRalyoutResult.setVisibility(View.GONE);
                                                mScrollDown.setVisibility(View.GONE);
                                                mTvDataResult.setText("“0个”");
                                                mRlNodataRelocation.setVisibility(View.VISIBLE);
                                                setMapCenter(false);
                                            } else {
                                                isQueryDataNull = false;
                                                mTvNoData.setVisibility(View.GONE);
                                                mRalyoutResult.setVisibility(View.VISIBLE);
                                                mScrollDown.setVisibility(View.VISIBLE);
                                                mTvDataQueryType.setText("停车场");
                                                mTvDataResult.setText("“" + mParkingList.size() + "个”");
                                                mRlNodataRelocation.setVisibility(View.GONE);
                                                if (!setMapCenter || mScrollStatus.equals("EXIT_TO_HALF")) {
                                                    setMapCenter(true);
                                                    setMapCenter = true;
                                                }
                                            }
                                            // Markers are rebuilt from the refilled list before
                                            // the parking adapter is reattached, so marker titles
                                            // match list rows.
                                            drawParkingMarkerStateIcon(mParkingList);
                                            mListView.setAdapter(mParkingAdapter);
                                            mParkingAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            mParkingList.clear();
                                            isQueryDataNull = true;
                                            mTvNoData.setVisibility(View.VISIBLE);
                                            mScrollDown.setVisibility(View.GONE);

                                            mRalyoutResult.setVisibility(View.GONE);
                                            mListView.setAdapter(mParkingAdapter);
                                            mParkingAdapter.notifyDataSetChanged();
                                            drawParkingMarkerStateIcon(mParkingList);
                                        }
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据位置信息查询附近商家信息
     *
     * @param latitude  纬度
     * @param longtitue 经度
     */
    private void queryMerchatsInfoList(double latitude, double longtitue) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", "jctc.v1.1.3");
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", "1");
            jsonObject.put("lon", longtitue);
            jsonObject.put("lat", latitude);
            HttpUtils.sendHttpRequest(Constants.QUERY_MERCHATS_LIST, jsonObject.toString(),
                    new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMerchatsList.clear();
                                    isQueryDataNull = true;

                                    mTvNoData.setVisibility(View.VISIBLE);
                                    mRalyoutResult.setVisibility(View.GONE);
                                    mListView.setAdapter(mMerchatsAdapter);
                                    mMerchatsAdapter.notifyDataSetChanged();
                                    mScrollDown.setVisibility(View.GONE);
                                    drawMerchatsMarkerStateIcon(mMerchatsList);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // On a non-success status, the screen is left unchanged and an
                            // IOException is thrown back to the HTTP layer.
                            if (!response.isSuccessful()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mMerchatsList.clear();
                                            // Reads "shopList" through "data" the same way the
                                            // parking parse does. Numeric-string longitude and
                                            // latitude are converted with Double.valueOf, and a
                                            // bad value ends in the catch below.
                                            String responseDataStr = new JSONObject(responseData).getString("data");
                                            String merchatsListStr = new JSONObject(responseDataStr).getString(
                                                    "shopList");
                                            JSONArray responseDataArray = new JSONArray(merchatsListStr);
                                            for (int i = 0; i < responseDataArray.length(); i++) {
                                                MerchatsNewInfo merchatsNewInfo = new MerchatsNewInfo();
                                                JSONObject responseDataObject = responseDataArray
                                                        .getJSONObject(i);
                                                merchatsNewInfo.setMerchatsId(responseDataObject.getString("id"));
                                                merchatsNewInfo.setShopName(responseDataObject.getString("shopName"));
                                                merchatsNewInfo.setShopAddress(responseDataObject.getString("shopAddress"));
                                                merchatsNewInfo.setContractTel(responseDataObject.getString("contractTel"));
                                                merchatsNewInfo.setRange(responseDataObject.getString("range"));
                                                merchatsNewInfo.setMerchatsLongtitude(Double.valueOf(responseDataObject.getString("longitude")));
                                                merchatsNewInfo.setMerchatsLatitude(Double.valueOf(responseDataObject.getString("latitude")));
                                                mMerchatsList.add(merchatsNewInfo);
                                            }
                                            mScrollDown.setVisibility(View.VISIBLE);

                                            if (ListUtils.isEmpty(mMerchatsList)) {
                                                isQueryDataNull = true;
                                                mTvNoData.setVisibility(View.VISIBLE);
                                                mRalyoutResult.setVisibility(View.GONE);
                                                mScrollDown.setVisibility(View.GONE);
                                                mTvDataResult.setText("“0个”");
                                            } else {
                                                isQueryDataNull = false;
                                                mTvNoData.setVisibility(View.GONE);
                                                mRalyoutResult.setVisibility(View.VISIBLE);
                                                mScrollDown.setVisibility(View.VISIBLE);
                                                mTvDataQueryType.setText("商家");
                                                mTvDataResult.setText("“" + mMerchatsList.size() + "个”");
                                            }
                                            drawMerchatsMarkerStateIcon(mMerchatsList);
                                            mListView.setAdapter(mMerchatsAdapter);
                                            mMerchatsAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            mMerchatsList.clear();
                                            isQueryDataNull = true;
                                            mTvNoData.setVisibility(View.VISIBLE);
                                            mScrollDown.setVisibility(View.GONE);

                                            mRalyoutResult.setVisibility(View.GONE);
                                            mListView.setAdapter(mMerchatsAdapter);
                                            mMerchatsAdapter.notifyDataSetChanged();
                                            drawMerchatsMarkerStateIcon(mMerchatsList);
                                        }
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记停车场状态图标
     *
     * @param parkingList 停车场列表
     */
    private void drawParkingMarkerStateIcon(ArrayList<ParkingNewInfo> parkingList) {
        L.i("TAG", "drawMarkerStateIcon  parkingList.size(): " + parkingList.size());
        // 停车场图标覆盖物
        if (!ListUtils.isEmpty(mMarkerList)) {
            for (Marker marker : mMarkerList) {
                marker.remove();
            }
            mMarkerList.clear();
        }

        addMarkers();
        mItemPosition = 0;
        mLastBeforeIndex = 0;
        mParkingAdapter.notifyDataSetChanged();
        mLastBeforeIndex = mItemPosition;
        if (mMarkerList.size() > 0) {
            mLastBitmapDescriptor = mMarkerList.get(mItemPosition).getIcon();
        }
        if (mParkingList.size() > 0) {
            getSelectMarker(mItemPosition);
        }
    }

    /**
     * Each lot becomes a marker whose icon is a rendered view. Title "i" gives onMarkerClick the
     * list index, and zIndex 2*i stacks later lots above earlier ones. The third lot gets title
     * "2" and zIndex 4. Anchor (0.5, 0.2) puts the point near the icon's top centre.
     */
    private void addMarkers() {
        int tempIndex = 0;

        for (ParkingNewInfo parkingInfo : mParkingList) {
            double longitude = parkingInfo.getParkLongtitude();
            double latitude = parkingInfo.getParkLatitude();
            LatLng destLatLng = new LatLng(latitude, longitude);

            // 设置自定义加载图片布局
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_map_unselect_marker, null);
            ImageView ivMarker = (ImageView) view.findViewById(R.id.iv_marker);
            ivMarker.setImageDrawable(getMarkerDrawable(parkingInfo, false));
            //将view转换成bitmap
            BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(view));

            OverlayOptions markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.2f)
                    .icon(bdMarker)
                    .draggable(false)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .position(destLatLng)
                    .title(tempIndex + "")
                    .zIndex(tempIndex * 2);
            mMarkerList.add((Marker) mBaiduMap.addOverlay(markerOption));

            tempIndex++;
        }
    }

    /**
     * 生成选中状态的停车场图标
     *
     * @param index 停车场位置
     */
    private BitmapDescriptor getSelectMarker(int index) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_map_select_marker, null);
        ImageView ivMarker = (ImageView) view.findViewById(R.id.iv_marker);
        ivMarker.setImageDrawable(getMarkerDrawable(mParkingList.get(index), true));
        //将view转换成bitmap
        BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(view));
        return bdMarker;
    }

    /**
     * 将view绘制成bitmap
     */
    private Bitmap getBitmapFromView(View view) {
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * 标记商家图标
     *
     * @param merchatsList 商家列表
     */
    private void drawMerchatsMarkerStateIcon(ArrayList<MerchatsNewInfo> merchatsList) {
        // 商家图标覆盖物
        mBaiduMap.clear();
        if (!ListUtils.isEmpty(mMarkerList)) {
            mMarkerList.clear();
        }
        int tempIndex = 0;
        for (MerchatsNewInfo merchatsInfo : merchatsList) {
            double longitude = merchatsInfo.getMerchatsLongtitude();
            double latitude = merchatsInfo.getMerchatsLatitude();

            LatLng destLatLng = new LatLng(latitude, longitude);
            OverlayOptions markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.2f)
                    .icon(mBdMerchantsUnselect)
                    .draggable(false)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .position(destLatLng)
                    .title(tempIndex + "")
                    .zIndex(tempIndex * 2);
            mMarkerList.add((Marker) mBaiduMap.addOverlay(markerOption));
            tempIndex++;
        }
        mItemPosition = 0;
        mLastBeforeIndex = 0;
        mMerchatsAdapter.notifyDataSetChanged();
        mLastBeforeIndex = mItemPosition;
        if (mMarkerList.size() > 0) {
            mLastBitmapDescriptor = mMarkerList.get(mItemPosition).getIcon();
        }
    }

    /**
     * 根据停车类型判断地图上的车位显示图标：推荐车场用推荐图标，其余按有无空位、是否充电区分
     *
     * @param isSelect true 选中状态
     */
    private Drawable getMarkerDrawable(ParkingNewInfo parkingInfo, boolean isSelect) {
        int availableNumber = Integer.parseInt(parkingInfo.getCarseatLeft());
        Drawable markerDrawable = null;
        if (StringUtils.isEquals(parkingInfo.getIsRecommend(), "1")) {
            if (availableNumber > 0) {
                markerDrawable = getResources().getDrawable(isSelect ? R.drawable.ic_suggest_enough_select : R.drawable.ic_suggest_enough_unselect);
            } else {
                markerDrawable = getResources().getDrawable(isSelect ? R.drawable.ic_suggest_empty_select : R.drawable.ic_suggest_empty_unselect);
            }
        } else if (availableNumber > 0) {
            if (StringUtils.isEquals(parkingInfo.getIfelec(), "0")) {
                if (isSelect) {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_enough_select);
                } else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_enough_unselect);
                }
            } else if (StringUtils.isEquals(parkingInfo.getIfelec(), "1")) {
                if (isSelect) {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_enough_select);
                } else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_enough_unselect);
                }
            }

        } else {
            if (StringUtils.isEquals(parkingInfo.getIfelec(), "0")) {
                if (isSelect) {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_empty_select);
                } else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_empty_unselect);
                }

            } else if (StringUtils.isEquals(parkingInfo.getIfelec(), "1")) {
                if (isSelect) {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_empty_select);
                } else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_empty_unselect);
                }

            }

        }
        return markerDrawable;
    }

    /**
     * 根据停车类型判断地图上的车位显示图标
     *
     * @param parkingInfo 停车场信息
     */
    private BitmapDescriptor getParkMarkerIcon(ParkingNewInfo parkingInfo) {
        int availableNumber = Integer.parseInt(parkingInfo.getCarseatLeft());
        BitmapDescriptor markerIcon;
        if (StringUtils.isEquals(parkingInfo.getIsRecommend(), "1")) {
            if (availableNumber > 0) {
                if (mBdSuggestEnoughUnselect == null) {
                    mBdSuggestEnoughUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_enough_unselect);
                }
                markerIcon = mBdSuggestEnoughUnselect;
            } else {
                if (mBdSuggestEmptyUnselect == null) {
                    mBdSuggestEmptyUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_empty_unselect);
                }
                markerIcon = mBdSuggestEmptyUnselect;
            }

        } else {
            if (availableNumber > 0) {
                if (StringUtils.isEquals(parkingInfo.getIfelec(), "0")) {
                    if (mBdParkingEnoughUnselect == null) {
                        mBdParkingEnoughUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_parking_enough_unselect);
                    }

                } else if (StringUtils.isEquals(parkingInfo.getIfelec(), "1")) {
                    if (mBdParkingEnoughUnselect == null) {
                        mBdParkingEnoughUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_charge_enough_unselect);
                    }
                }
                markerIcon = mBdParkingEnoughUnselect;
            } else {
                if (StringUtils.isEquals(parkingInfo.getIfelec(), "0")) {
                    if (mBdParkingEmptyUnselect == null) {
                        mBdParkingEmptyUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_parking_empty_unselect);
                    }
                } else if (StringUtils.isEquals(parkingInfo.getIfelec(), "1")) {
                    if (mBdParkingEmptyUnselect == null) {
                        mBdParkingEmptyUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_charge_empty_unselect);
                    }

                }
                markerIcon = mBdParkingEmptyUnselect;
            }
        }
        return markerIcon;
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 创建显示图片的DisplayImageOption
     */
    private void initDisplayImageOptions() {
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shape_square_imgview_loading_gray)
                .showImageForEmptyUri(R.drawable.ic_merchant_pic).showImageOnFail(R.drawable.ic_merchant_pic)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options()).resetViewBeforeLoading(false).build();
    }

    /**
     * Stops location and orientation updates and destroys the map view and geocoder. mMapView is
     * set to null so late fixes are ignored. The EventBus unregister matches the register in
     * initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mMyOrientationListener.stop();
        mSearch.destroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        if (mLastBitmapDescriptor != null) {
            mLastBitmapDescriptor.recycle();
        }
        EventBus.getDefault().unregister(this);
        if (mTargetLocationPoint != null) {
            mTargetLocationPoint.remove();
            mTargetLocationPoint = null;
        }
        if (mSearchLocationPoint != null) {
            mSearchLocationPoint.remove();
            mSearchLocationPoint = null;
        }
    }

    /**
     * Handles every fix from the client. It converts the coordinates, updates the location dot
     * with the current heading, and stores the position, address and region on the application
     * object for navigation and other screens.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            baiduLatLng = MapUtils.convertAmpToBaiduLoc(new LatLng(
                    location.getLatitude(), location.getLongitude()));
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(mCurrentX)
                    .latitude(baiduLatLng.latitude)
                    .longitude(baiduLatLng.longitude).build();
            mBaiduMap.setMyLocationData(locData);
            mCurrntLocation = baiduLatLng;

            mContext.setLocationLatitude(baiduLatLng.latitude);
            mContext.setLocationLongtitude(baiduLatLng.longitude);
            mContext.setLocationAddress(location.getAddrStr());
            mContext.setLocationRegion(location.getProvince() + location.getCity());

            // 首次有效定位时移动地图到当前位置
            if (!isMapStatusChange && isFirstLocate && Double.compare(location.getLongitude(), 1) > 0) {
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(baiduLatLng));
                isFirstLocate = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(baiduLatLng).zoom(zoomNum);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                initTargetPoint(mCurrntLocation);
            }
        }
    }
}

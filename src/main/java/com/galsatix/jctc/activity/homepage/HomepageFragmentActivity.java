/*
 * Hosts four fragments in a pager and keeps a bottom tab bar's icons and label colours in step
 * with the page shown. Tab clicks, EventBus events and the back key all go through setCurrentItem
 * and then setGuide, which uses mPreClickPos to grey out the previously chosen tab. At start-up
 * initData builds the pages and then starts a chain of three permission requests (storage, fine
 * location, phone state). Each result, granted or denied, asks for the next permission, and the
 * last one starts the push service. isShowSurroundFragment records whether the map page is
 * showing, so the back key can return home instead of counting toward exit.
 */
package com.galsatix.jctc.activity.homepage;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.igexin.sdk.PushManager;
import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.BaseJSGoodFragmentActivity;
import com.galsatix.jctc.activity.carservice.CarServicepageFragment;
import com.galsatix.jctc.activity.surround.MapSurroundFragment;
import com.galsatix.jctc.activity.userinfo.UserPageFragment;
import com.galsatix.jctc.adapter.FmtPagerAdapter;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.event.MyDotEvent;
import com.galsatix.jctc.event.ShowSurrounFragmentEvent;
import com.galsatix.jctc.event.SurroundBackEvent;
import com.galsatix.jctc.event.SurroundTabGoneEvent;
import com.galsatix.jctc.service.GTPushService;
import com.galsatix.jctc.service.ReceiveGTIntentService;
import com.galsatix.jctc.view.MainCustomViewPager;
import com.galsatix.jsjklibrary.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主程序
 * Describe:首页fragmentActivity
 */

public class HomepageFragmentActivity extends BaseJSGoodFragmentActivity {

    /**
     * Pager indexes of the four tabs; they must match the order in which initData adds fragments,
     * and they serve as the case labels in setGuide and setOtherGuide.
     */
    private static final int mHomepagePosition = 0;
    private static final int mSurroundPosition = 1;
    private static final int mCarServicePosition = 2;
    private static final int mUserpagePosition = 3;

    private ImageView mImgHomepage; //首页
    private ImageView mImgSurround; //周边
    private ImageView mImgCarService; //车服
    private ImageView mImgMy; //我

    private Drawable mHomePageUnselectDraw; //首页shape 非选择
    private Drawable mSurroundUnselectDraw; //周边shape 非选择
    private Drawable mCarServicePageUnselectDraw; //车服shape 非选择
    private Drawable mUserPageUnselectDraw; //用户shape 非选择

    private Drawable mHomePageSelectDraw; //首页shape 选择
    private Drawable mSurroundSelectDraw; //周边shape 选择
    private Drawable mCarServicePageSelectDraw; //车服shape 选择
    private Drawable mUserPageSelectDraw; //用户shape 选择

    private MainCustomViewPager mViewpagerMain;//主页面viewpage

    /**
     * Index of the tab now highlighted; setOtherGuide reads it to grey out that tab before
     * setGuide overwrites it.
     */
    private int mPreClickPos = 0;//上一次点击位置 默认是0

    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long mExitTime;
    private HomepageFragment mHomePageFragment;//首页fragment
    private CarServicepageFragment mCarServicepageFragment;
    private FmtPagerAdapter mHomePagerAdapter;

    private RelativeLayout mRlHomePage;
    private RelativeLayout mRlSurround;
    private RelativeLayout mRlCarService;
    private RelativeLayout mRlMy;
    private RelativeLayout mRalyoutBottom;
    private LinearLayout mLlBottom;

    /**
     * Set when the map page (index 1) is shown and cleared on the other tabs; onKeyDown checks it
     * first.
     */
    private boolean isShowSurroundFragment ;//是否显示地图页面  true 是显示，false 是不显示
    private UserPageFragment mUserPageFragment;//个人中心

    private GlobalApplication mContext;

    private Object locationData;

    /**
     * Service class handed to PushManager.initialize in initPushData.
     */
    private Class userPushService = GTPushService.class; //个推服务类

    //======  底下导航按钮，显示文字  ==========

    private TextView mTvHomePage;//首页
    private TextView mTvSurround;//地图页面
    private TextView mTvCarService;//车服
    private TextView mTvMy;//个人中心
    private MapSurroundFragment mMapSurroundFragment; //周边地图
    private OnMallScrollToTopListener onMallScrollToTopListener;
    private boolean hasToTop = false;
    private ImageView mIvMyDot;

    public void setOnMallScrollToTopListener(OnMallScrollToTopListener onMallScrollToTopListener) {
        this.onMallScrollToTopListener = onMallScrollToTopListener;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The view lookups below read from this layout, so it is set first.
        setCustomView(R.layout.activity_home_page_fragment);
        // Lets the onEventMainThread methods receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        mViewpagerMain = findViewById(R.id.viewpager_main);
        mImgHomepage = findViewById(R.id.imgview_home_page);
        mImgSurround = findViewById(R.id.imgview_surround);
        mImgCarService = findViewById(R.id.imgview_car_service);
        mRalyoutBottom = findViewById(R.id.rlayout_bottom);

        mImgMy = findViewById(R.id.imgview_my);

        mRlHomePage = findViewById(R.id.rlayout_home_page);
        mRlSurround = findViewById(R.id.rlayout_surround);
        mRlCarService = findViewById(R.id.rlayout_car_service);
        mRlMy = findViewById(R.id.rlayout_my);
        mLlBottom = findViewById(R.id.llayout_bottom);
        // The activity itself handles clicks; onClick switches on these four view ids.
        mRlHomePage.setOnClickListener(this);
        mRlSurround.setOnClickListener(this);
        mRlCarService.setOnClickListener(this);
        mRlMy.setOnClickListener(this);
        mTvHomePage = findViewById(R.id.tv_home_page);
        mTvSurround = findViewById(R.id.tv_surround);
        mTvCarService = findViewById(R.id.tv_car_service);
        mTvMy = findViewById(R.id.tv_my);
        mIvMyDot = findViewById(R.id.imgview_my_dot);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The cast assumes the app's Application class is GlobalApplication; getLocationData
        // stores coordinates in it and the toasts use it as context.
        mContext = (GlobalApplication) getApplicationContext();
        // The add order fixes the pager indexes 0 to 3, which must equal the position constants.
        List fragmentList = new ArrayList();
        mHomePageFragment = new HomepageFragment();//首页 viewpage
        mMapSurroundFragment = new MapSurroundFragment();
        mCarServicepageFragment = new CarServicepageFragment();//车服 viewpage
        mUserPageFragment = new UserPageFragment();//个人中心  viewpage
        fragmentList.add(mHomePageFragment);
        fragmentList.add(mMapSurroundFragment);
        fragmentList.add(mCarServicepageFragment);
        fragmentList.add(mUserPageFragment);
        mHomePagerAdapter = new FmtPagerAdapter(this.getSupportFragmentManager(), fragmentList);
        mViewpagerMain.setAdapter(mHomePagerAdapter);
        mViewpagerMain.setOnPageChangeListener(new MyOnPageChangeListener());
        // An offscreen limit of 4, the page count, keeps every page alive, so switching tabs does
        // not rebuild fragments.
        mViewpagerMain.setOffscreenPageLimit(fragmentList.size());
        mViewpagerMain.setSetNoScroll(true);
        mViewpagerMain.setCurrentItem(mPreClickPos);
        // Loads the tab drawables that setGuide and setOtherGuide swap in.
        initDrawableRes();
        initPermission();

    }

    /**
     * 注册存储和定位权限
     */
    private void initPermission() {
        // First link of the permission chain: the result comes back through
        // onRequestPermissionsResult with code 2 to requestSdcardSuccess or requestSdcardFailed.
        MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //　如果获得sd卡权限，或的读取位置权限
    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess() {
        mSdCardWritePermission = true;
        // Location is requested on both the grant and deny paths, so one refusal does not stop the
        // later requests.
        MPermissions.requestPermissions(HomepageFragmentActivity.this, ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 注册读取位置权限
     */
    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed() {
        MPermissions.requestPermissions(HomepageFragmentActivity.this, ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * These codes must stay distinct and equal to the cases in the generated proxy, or results
     * reach the wrong handler.
     */
    private static final int REQUECT_CODE_SDCARD = 2;//读取获取权限
    private static final int ACCESS_FINE_LOCATION = 3; //获取读取位置权限
    private static final int READ_PHONE_STATE = 4; //获取手机状态和识别码
    private boolean mSdCardWritePermission = false;

    //如果获得位置权限 或的读取手机识别码
    @PermissionGrant(ACCESS_FINE_LOCATION)
    public void requestLocationSuccess() {
        MPermissions.requestPermissions(HomepageFragmentActivity.this, READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
        // Only the granted path starts the home fragment's location client.
        if (mHomePageFragment != null) mHomePageFragment.initLocationClient();
    }

    //定位权限没有通过
    @PermissionDenied(ACCESS_FINE_LOCATION)
    public void requestLocationFailed() {
        // A denied location request still moves on to phone state, so push setup is reached either
        // way.
        MPermissions.requestPermissions(HomepageFragmentActivity.this, READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
    }

    // 注册获得后台手机状态和识别码 权限成功
    @PermissionGrant(READ_PHONE_STATE)
    public void requestPhoneStateSuccess() {
        //个推
        initPushData();
    }

    // 注册识别码权限失败
    @PermissionDenied(READ_PHONE_STATE)
    public void requestPhoneStateFailed() {
        //个推
        initPushData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library sees each time this screen is
        // in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化个推数据
     */
    private void initPushData() {
        // Starts the push SDK with the application context and service class, then registers the
        // intent service that receives its messages.
        PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), ReceiveGTIntentService.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands results to MPermissions, which calls the @PermissionGrant or @PermissionDenied
        // method that matches the request code; super passes the fragments' requests on to them.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化底部导航drawable 资源
     */
    private void initDrawableRes() {
        // Loaded once so setGuide and setOtherGuide reuse the same instances on every tab change.
        mHomePageUnselectDraw = getResources().getDrawable(R.drawable.ic_home_tab_unselect);//首页shape
        mSurroundUnselectDraw = getResources().getDrawable(R.drawable.ic_surround_tab_unselect);//周边shape
        mCarServicePageUnselectDraw = getResources().getDrawable(R.drawable.ic_car_service_tab_unselect);//车服 shape
        mUserPageUnselectDraw = getResources().getDrawable(R.drawable.ic_my_tab_unselect);//用户 shape
        mHomePageSelectDraw = getResources().getDrawable(R.drawable.ic_home_tab_select);
        mSurroundSelectDraw = getResources().getDrawable(R.drawable.ic_surround_tab_select);
        mCarServicePageSelectDraw = getResources().getDrawable(R.drawable.ic_car_service_tab_select);
        mUserPageSelectDraw = getResources().getDrawable(R.drawable.ic_my_tab_select);
    }


    /**
     * viewpage 选择切换
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Fires when the pager's page changes. After a tab click it has already set
            // mPreClickPos, so onClick's own setGuide call then finds the same position and
            // repaints nothing.
            setGuide(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the down action of the back key; other keys and actions go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On the map page, back returns to home and shows the bottom bar again, which
            // SurroundTabGoneEvent may have hidden.
            if (isShowSurroundFragment) {//显示地图界面点击退出键回到首页
                isShowSurroundFragment = false;
                mRalyoutBottom.setVisibility(View.VISIBLE);
                mViewpagerMain.setCurrentItem(mHomepagePosition, false);
                setGuide(mHomepagePosition);
            } else if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the process after finishing the activity.
                System.exit(0);
            }
            // Returning true keeps super from handling the back press as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取位置信息
     */
    public void getLocationData() {
        // Picks GPS if it is enabled, otherwise network, otherwise returns without touching
        // GlobalApplication.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The true argument limits the list to enabled providers.
        List<String> providers = locationManager.getProviders(true);

        String locationProvider = null;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {

            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {

            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {

            return;
        }

        //获取Location

        Location location = locationManager.getLastKnownLocation(locationProvider);
        // getLastKnownLocation can return null when the provider has no fix yet; then the stored
        // values stay as they were.
        if (location != null) {
            mContext.setLocationLatitude(location.getLatitude());
            mContext.setLocationLongtitude(location.getLongitude());
            mContext.setLocationAddress(location.getProvider());


        }
    }


    public void setLocationData(Object locationData) {
        this.locationData = locationData;
    }

    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }




    /**
     * Builds a VIEW action marked completed for the App Indexing API, describing one page by name
     * and URL.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("CarServicepageFragment Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    /**
     * 设置导航按钮选择状态
     *
     * @param position
     */
    public void setGuide(int position) {
        // Highlights the new tab only if it differs from mPreClickPos, then greys out the old one.
        // Example: on tab 0 a tap on tab 2 selects the car service icon, setOtherGuide sees 0 and
        // greys home, and mPreClickPos becomes 2; tapping tab 2 again repaints nothing.
        switch (position) {
            case mHomepagePosition:
                if (mPreClickPos != position) {
                    mImgHomepage.setImageDrawable(mHomePageSelectDraw);
                    mTvHomePage.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    setOtherGuide();
                }
                break;
            case mSurroundPosition:
                if (mPreClickPos != position) {
                    mImgSurround.setImageDrawable(mSurroundSelectDraw);
                    mTvSurround.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));//文字变色
                    setOtherGuide();
                }
                break;
            case mCarServicePosition:
                if (mPreClickPos != position) {
                    mImgCarService.setImageDrawable(mCarServicePageSelectDraw);
                    mTvCarService.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    setOtherGuide();
                }
                break;
            case mUserpagePosition:
                if (mPreClickPos != position) {
                    mImgMy.setImageDrawable(mUserPageSelectDraw);
                    mTvMy.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    setOtherGuide();
                }
                break;
        }
        // Must come after setOtherGuide, which needs the old value. A position with no matching
        // case still lands here and is stored.
        mPreClickPos = position;//赋值上一个选择值
    }

    /**
     * 设置其他状态状态
     */
    private void setOtherGuide() {
        // Repaints only the previous tab; the other tabs are already grey because each change
        // greys out the tab it leaves.
        switch (mPreClickPos) {
            case mHomepagePosition:
                mImgHomepage.setImageDrawable(mHomePageUnselectDraw);
                mTvHomePage.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            case mSurroundPosition:
                mImgSurround.setImageDrawable(mSurroundUnselectDraw);
                mTvSurround.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            case mCarServicePosition:
                mImgCarService.setImageDrawable(mCarServicePageUnselectDraw);
                mTvCarService.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            case mUserpagePosition:
                mImgMy.setImageDrawable(mUserPageUnselectDraw);
                mTvMy.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each case switches without animation, syncs the tab bar and sets the map flag for the
        // new page.
        switch (view.getId()) {
            case R.id.rlayout_home_page://首页
                mViewpagerMain.setCurrentItem(mHomepagePosition, false);
                setGuide(mHomepagePosition);
                isShowSurroundFragment = false;
                hasToTop = false;
                break;
            //地图页面
            case R.id.rlayout_surround:

                mViewpagerMain.setCurrentItem(mSurroundPosition, false);
                setGuide(mSurroundPosition);
                isShowSurroundFragment = true;
                hasToTop = false;
                break;
            case R.id.rlayout_car_service:
                mViewpagerMain.setCurrentItem(mCarServicePosition, false);
                setGuide(mCarServicePosition);
                isShowSurroundFragment = false;
                break;
            case R.id.rlayout_my:
                mViewpagerMain.setCurrentItem(mUserpagePosition, false);
                setGuide(mUserpagePosition);
                isShowSurroundFragment = false;
                hasToTop = false;
                break;
        }
    }

    /**
     * A true flag does the same as back on the map page: clears the flag, shows the bottom bar and
     * returns to home; false is ignored.
     */
    public void onEventMainThread(SurroundBackEvent event) {
        boolean surroundBack = event.getSurroundBack();
        if (surroundBack) {
            isShowSurroundFragment = false;
            mRalyoutBottom.setVisibility(View.VISIBLE);
            mViewpagerMain.setCurrentItem(mHomepagePosition, false);
            setGuide(mHomepagePosition);
        }
    }

    /**
     * Hides the bottom bar; only the back key on the map page or a SurroundBackEvent shows it
     * again.
     */
    public void onEventMainThread(SurroundTabGoneEvent event) {
        boolean isGone = event.getSurroundTabGone();
        if (isGone) {
            mRalyoutBottom.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(MyDotEvent event) {
    }


    /**
     * 返回地图界面或着周边页面
     *
     * @param showSurrounFragmentEvent
     */
    public void onEventMainThread(ShowSurrounFragmentEvent showSurrounFragmentEvent) {

        // Switches to the map page; the bottom bar's visibility is left as it is.
        isShowSurroundFragment = true;
        mViewpagerMain.setCurrentItem(mSurroundPosition, false);
        setGuide(mSurroundPosition);

    }

    /**
     * Callback type for the listener stored by setOnMallScrollToTopListener.
     */
    public interface OnMallScrollToTopListener {
        void OnMallScrollToTop();
    }

    /**
     * 判断是否有虚拟按键栏
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftKeys(WindowManager windowManager) {
        // Compares the full display size with the size available to apps; any gap is taken by
        // system bars. Example: real height 1920 and usable 1794 leave 126, so it returns true.
        // getRealMetrics needs API 17.
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

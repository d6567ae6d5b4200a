/*
 * Runs the app's home screen: a banner carousel, up to three news items, a scrolling notice, up to
 * three nearby car parks, swipeable cards for active parking orders and a charging clock, all
 * filled from HTTP queries whose JSON replies are parsed in callbacks and applied to views through
 * runOnUiThread. Location updates from the Baidu LocationClient are saved on the
 * GlobalApplication, and the first usable one starts the nearby-park query. initView must run
 * before initData, which starts the version, system-notice and add-car dialog chain. onResume and
 * setUserVisibleHint repeat the page queries, and timers feeding a Handler rotate the order cards
 * and refresh them every five minutes.
 */
package com.galsatix.jctc.activity.homepage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.activity.surround.MyOrientationListener;
import com.galsatix.jctc.adapter.InParkingAdapter;
import com.galsatix.jctc.adapter.MainNearParkingAdapter;
import com.galsatix.jctc.adapter.MainNewsAdapter;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.BannerAdInfo;
import com.galsatix.jctc.bean.LatLonPointBean;
import com.galsatix.jctc.bean.MainNewsInfo;
import com.galsatix.jctc.bean.ParkingNewInfo;
import com.galsatix.jctc.bean.ParkingStatusInfo;
import com.galsatix.jctc.bean.RegisterSendCouponInfo;
import com.galsatix.jctc.bean.TipBean;
import com.galsatix.jctc.bean.VersionInfo;
import com.galsatix.jctc.callback.CommonHttpCallback;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.enums.ParkingOrderType;
import com.galsatix.jctc.event.MsgCountEvent;
import com.galsatix.jctc.event.ParkingingEvent;
import com.galsatix.jctc.event.ShowSurrounFragmentEvent;
import com.galsatix.jctc.http.HttpUtils;
import com.galsatix.jctc.util.MapDecryptUtil;
import com.galsatix.jctc.util.MapUtils;
import com.galsatix.jctc.util.StringUtils;
import com.galsatix.jctc.view.CompoundListView;
import com.galsatix.jctc.view.ImageCycleView;
import com.galsatix.jctc.view.MarqueeTextView;
import com.galsatix.jctc.view.NavigationPopupWindow;
import com.galsatix.jsjklibrary.activity.BaseJSJKFragment;
import com.galsatix.jsjklibrary.connective.HttpPostRequestCommon;
import com.galsatix.jsjklibrary.utils.CheckApkExistUtils;
import com.galsatix.jsjklibrary.utils.GeneralUtil;
import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.jsjklibrary.utils.ListUtils;
import com.galsatix.jsjklibrary.utils.TimeUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFragment extends BaseJSJKFragment implements OnGetGeoCoderResultListener{
	private static final int REQUECT_CODE_LOCATION = 0x0000;
	private GlobalApplication mContext;
	private HttpPostRequestCommon mHttpPostRequestCommon;
	/**
	 * Nearby parks, at most three after a reply. The same list object is handed to
	 * MainNearParkingAdapter, so it is cleared and refilled in place rather than replaced, and
	 * onClick uses the row index from a view's tag to look up entries in it.
	 */
	private ArrayList<ParkingNewInfo> mParkingList;
	private MainNearParkingAdapter mNearParkingAdapter;
	private MainNewsAdapter mNewsAdapter;
	private ImageCycleView mAdView;
	private ImageView mImgviewSingleAdView;
	/**
	 * Banners for the carousel. queryAdData clears and refills it, and initAd adds a placeholder
	 * entry holding only a drawable id when it is empty, so after initAd it holds at least one
	 * item.
	 */
	private ArrayList<BannerAdInfo> mBannerAdInfoList;

	// 地图相关
	private BDLocationListener mMyLocListener = new MyLocationListener();
	/**
	 * Built in initMapViewData. It is started by requestLocationSuccess once the location
	 * permission is granted, or by initLocationClient, and stopped in onDestroy.
	 */
	private LocationClient mLocationClient;
	// 当前定位点
	private LatLng mCurrntLocation;
	private LatLng baiduLatLng;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	// 是否是第一次定位
	private boolean isFirstLocate = true;
	// 设置缩放级别
	private float zoomNum = 17;
	private CompoundListView mListNearParkingView;
	private RelativeLayout mRlMapItemNoData;
	private MyOrientationListener mMyOrientationListener;
	private Animation mQueryLocationAnimation;
	private ScrollView mScrollHomePage;
	private TextView mTvNearParkingNum;
	/**
	 * Parking orders with status 00 or 03 from the latest queryParkingStatus reply. The pager
	 * adapter, the dot row and itemCount are all sized from this list.
	 */
	private ArrayList<ParkingStatusInfo> mInParkingList;
	private String startAdress;
	private String endAdress;

	private ViewPager mViewPageParkingStatus;
	private InParkingAdapter mInParkingPagerAdapter;
	private RelativeLayout mRlParkingStatus;
	private RelativeLayout mRlAddCar;
	private RelativeLayout mRlMainNews;
	private LinearLayout mLlParkingDot;
	/**
	 * One dot per parking card, rebuilt by setImageResources. onPageSelected indexes it by page
	 * position, so its length has to match the number of pages the pager shows.
	 */
	private ImageView[] mParkingDotImg;
	/**
	 * The card the next rotation tick will show. The Handler advances it and wraps it back to 0
	 * after itemCount - 1.
	 */
	private int mInParkingCurrentPosition;
	private CompoundListView mListNewsView;
	private ArrayList<MainNewsInfo> mNewsInfoList;
	private TextView mTvMainParkRecordCount;
	private RelativeLayout mRlMainParkRecordCount;
	private TextView mTvMainMsgCount;
	private RelativeLayout mRlMainMsgCount;
	private RelativeLayout mRlOweOrderCell;
	private RelativeLayout mRlChargeStatus;
	/**
	 * Holds zero or one charging order. queryChargeStatus clears it and adds only the first order
	 * of a reply; showChargeDetail and the charge bar click both read index 0.
	 */
	private ArrayList<ParkingStatusInfo> mInChargeList;
	private TextView mTvChargeTime;
	/**
	 * Sum of msgCount over the kept parking orders of one reply. It is reset to 0 when a reply
	 * carries data, and setParkRecordMsgCount shows it.
	 */
	private int oweParkOrderNum = 0;

	/**
	 * Binds the home-page views and routes the clickable ones to this fragment's onClick, which
	 * tells them apart by view id. The EventBus registration here is balanced by the unregister in
	 * onDestroy; the two onEventMainThread methods below receive the message-count and parking
	 * events.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		setCustomView(R.layout.activity_home_page);
		mScrollHomePage = (ScrollView) findContentViewById(R.id.scroll_home_page);
		mImgviewSingleAdView = (ImageView) findContentViewById(R.id.imgview_single_ad_view);
		mAdView = (ImageCycleView) findContentViewById(R.id.ad_view);
		mRlOweOrderCell = (RelativeLayout) findContentViewById(R.id.rl_owe_order_cell);
		mViewPageParkingStatus = (ViewPager) findContentViewById(R.id.vp_parking_status_detail);
		mRlParkingStatus = (RelativeLayout) findContentViewById(R.id.rl_parking_status);
		mLlParkingDot = (LinearLayout) findContentViewById(R.id.ll_parking_dot);
		mTvNearParkingNum = (TextView) findContentViewById(R.id.tv_near_parking_num);
		mRlMainNews = (RelativeLayout) findContentViewById(R.id.rl_main_news);
		mListNewsView = (CompoundListView) findContentViewById(R.id.list_main_news_view);
		mListNearParkingView = (CompoundListView) findContentViewById(R.id.list_near_parking_view);
		mRlMapItemNoData = (RelativeLayout) findContentViewById(R.id.rl_map_item_no_data);
		mRlMainParkRecordCount = (RelativeLayout) findContentViewById(R.id.rl_main_park_record_count);
		mTvMainParkRecordCount = (TextView) findContentViewById(R.id.tv_main_park_record_count);
		mRlMainMsgCount = (RelativeLayout) findContentViewById(R.id.rl_main_msg_count);
		mTvMainMsgCount = (TextView) findContentViewById(R.id.tv_main_msg_count);
		mRlAddCar = (RelativeLayout) findContentViewById(R.id.rl_add_car);
		findContentViewById(R.id.shadow_add_car).setOnClickListener(this);
		findContentViewById(R.id.rl_main_item_my_msg).setOnClickListener(this);
		findContentViewById(R.id.rl_item_car_pay).setOnClickListener(this);
		findContentViewById(R.id.rl_item_space_query).setOnClickListener(this);
		findContentViewById(R.id.rl_main_item_noinductive_pay).setOnClickListener(this);
		findContentViewById(R.id.rl_main_item_reverse_car).setOnClickListener(this);
		findContentViewById(R.id.tv_more_news).setOnClickListener(this);
		findContentViewById(R.id.rl_main_item_hot_parking).setOnClickListener(this);
		findContentViewById(R.id.rl_main_item_park_record).setOnClickListener(this);
		findContentViewById(R.id.rl_main_item_my_car).setOnClickListener(this);
		findContentViewById(R.id.rl_near_other_parking).setOnClickListener(this);
		mTvNearParkingNum.setOnClickListener(this);
		mAdView.setOnClickListener(this);
        mImgviewSingleAdView.setOnClickListener(this);
        // The charge bar must be bound here because onResume, queryChargeStatus and
        // showChargeDetail all set its visibility.
        initChargeView();
	}

	/**
	 * Uses the views bound in initView. Both list views get adapters that hold on to the list
	 * fields created here, so later queries only clear and refill those lists. mContext is the
	 * GlobalApplication, which supplies login state, token, client id and the last stored location
	 * to the queries below.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		// The application context is cast directly, so the app's Application class has to be
		// GlobalApplication.
		mContext = (GlobalApplication) getActivity().getApplicationContext();
		mHttpPostRequestCommon = new HttpPostRequestCommon(mContext);
		mBannerAdInfoList = new ArrayList<>();
		mParkingList = new ArrayList<>();
		// Row taps come back to onClick with the row index in the view's tag.
		mNearParkingAdapter = new MainNearParkingAdapter(mContext, mParkingList, this);
		mListNearParkingView.setAdapter(mNearParkingAdapter);
		mInParkingList = new ArrayList<>();
		mInChargeList = new ArrayList<>();
		mNewsInfoList = new ArrayList<>();
		mNewsAdapter = new MainNewsAdapter(getActivity(), mNewsInfoList);
		mListNewsView.setAdapter(mNewsAdapter);
		// initMapViewData has to run before requestLocationSuccess calls start on mLocationClient.
		// initAd runs before any banner reply arrives, so the carousel first shows the default
		// banner.
		initMapViewData();
		initBitmapConfig();
		initAnmi();
		initAd();
		// The startup dialog chain begins with the version check; its failure and close paths lead a
		// logged-in user on to the system notice, which leads on to the add-car hint.
		queryVersionInfo();
	}

	/**
	 * Starts location updates if the client exists; requestLocationSuccess calls start without
	 * this null check.
	 */
	protected void initLocationClient() {
		if (mLocationClient != null){
			mLocationClient.start();
		}
	}

	/**
	 * Decoding options used by loadSingleAdView for a banner read from a local file. inSampleSize
	 * 4 keeps every fourth pixel in each direction, so a 1200×800 image decodes to 300×200.
	 * RGB_565 stores 2 bytes per pixel, giving 120,000 bytes instead of 480,000 at ARGB_8888.
	 * inTempStorage is a 102,400-byte scratch buffer for the decoder.
	 */
	private BitmapFactory.Options mOptions;
	private void initBitmapConfig() {
		mOptions = new BitmapFactory.Options();
		mOptions.inTempStorage = new byte[100 * 1024];
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		mOptions.inPurgeable = true;
		mOptions.inSampleSize = 4;
		mOptions.inInputShareable = true;
	}

	/**
	 * Reverse geocoder, called once on the first usable location. Both of its result callbacks in
	 * this class are empty, and it is destroyed in onDestroy.
	 */
	private GeoCoder mSearch = null; // 搜索模块
	/**
	 * Prepares the geocoder and the location client but does not start the client. With these
	 * options the client reports every 3000 ms, with GPS enabled and address fields requested, and
	 * each report goes to the MyLocationListener registered here.
	 */
	private void initMapViewData() {
		// 地图初始化
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		mLocationClient = new LocationClient(mContext);
		mLocationClient.registerLocationListener(new MyLocationListener());

		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		option.setCoorType("bd0911");
		// 设置扫描间隔，单位是毫秒
		int span = 3000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);

	}

	/**
	 * The linear interpolator makes the loaded rotation run at a constant rate.
	 */
	private void initAnmi() {
		mQueryLocationAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_round_rotate);
		LinearInterpolator interpolator = new LinearInterpolator();
		mQueryLocationAnimation.setInterpolator(interpolator);
	}

	private void initChargeView() {
		mRlChargeStatus = (RelativeLayout) findContentViewById(R.id.rl_charge_status);
		mTvChargeTime = (TextView) findContentViewById(R.id.tv_charge_time);
		mRlChargeStatus.setOnClickListener(this);
	}

	//进行中充电计时
	private void showChargeDetail() {
		// When mInChargeList has an order, shows the bar and restarts the clock from the order's
		// start time and the reply's respTime. Otherwise it hides the bar and cancels the clock.
		try {
			if (mInChargeList.size() > 0) {
				mRlChargeStatus.setVisibility(View.VISIBLE);
				// Both times are parsed with DEFAULT_DATE_NODOT_FORMAT. A string in another form
				// throws ParseException, which is caught below after the bar has already been made
				// visible, and in that case no previous timer is cancelled.
				Date currentTime = TimeUtils.stringFormatToDate(mInChargeList.get(0).getCurrentTime(),TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
				Date inTime = TimeUtils.stringFormatToDate(mInChargeList.get(0).getInTime(),TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
				//获得时间差
				intervalTimeStamp = TimeUtils.subtractDateForSecond(inTime, currentTime);
				// Seconds become milliseconds with the sign flipped. Example: a result of -125
				// gives 125,000 ms, which the first tick shows as hour 0, minute 2, second 5.
				long trekTimeStamp = (intervalTimeStamp * 1000) * -1;
				// Each call replaces the previous charge timer with one that ticks at once and then
				// every 1000 ms; an empty order list or onDestroy cancels it.
				if (chargeTimer != null) {
					chargeTimer.cancel();
				}
				chargeTimer = new Timer();
				TimerUpTask timerUpTask = new TimerUpTask(trekTimeStamp);
				chargeTimer.schedule(timerUpTask, 0, 1000);
			} else {
				mRlChargeStatus.setVisibility(View.GONE);
				if (chargeTimer != null) {
					chargeTimer.cancel();
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/*计时器任务*/
	class TimerUpTask extends TimerTask {
		/**
		 * Milliseconds to display on the next tick. It is read and changed only inside the
		 * runnable handed to runOnUiThread.
		 */
		private long millisInfuture;
		public TimerUpTask(long millisInfuture){
			this.millisInfuture = millisInfuture;
		}
		/**
		 * Timer runs this on its own thread, so the text update and the counter step are handed to
		 * runOnUiThread.
		 */
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					if (mTvChargeTime != null) {
						mTvChargeTime.setText("充电时长:" + getDateSub(millisInfuture));
					}
					// The step comes after the text is set, so the first tick shows the starting
					// value unchanged.
					millisInfuture += 1000;
					// A value that lands exactly on 0 after the step posts ParkingingEvent, which
					// makes this fragment re-query its parking orders. That happens when the step
					// starts from -1000.
					if (millisInfuture == 0) {
						EventBus.getDefault().post(new ParkingingEvent(true));
					}
					// A value still below zero after the step is clamped to 0. Example: -5000 is
					// shown, becomes -4000 and is clamped to 0; the next tick shows 0 and stores
					// 1000.
					if (millisInfuture < 0){
						millisInfuture = 0;
					}
				}
			});
		}
	}

	/**
	 * 两个时间差
	 * @param millis
	 * @return 时间差
	 */
	private String getDateSub(long millis) {
		// Splits a millisecond count using integer division and remainders. Example: 90,061,000 ms
		// gives day 1, hour 1, min 1, sec 1 and the day form "1天1小时1分", which leaves out the
		// seconds. 3,723,000 ms gives day 0, so the clock form is built from hour 1, min 2 and sec
		// 3, each passed through StringUtils.dataLong and joined with colons.
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		long ns = 1000;
		// 计算差多少天
		long day = millis / nd;
		// 计算差多少小时
		long hour = millis % nd / nh;
		// 计算差多少分钟
		long min = millis % nd % nh / nm;
		// 计算差多少秒
		long sec = millis % nd % nh % nm / ns;
		String sub;
		if (day > 0) {
			sub = day + "天" + hour + "小时" + min + "分";
		} else {
			sub = StringUtils.dataLong(hour) + ":" + StringUtils.dataLong(min) + ":" + StringUtils.dataLong(sec);
		}
		return sub;
	}

	/**
	 * Number of parking cards, copied from mInParkingList after each parse; the Handler wraps the
	 * rotation position with it.
	 */
	private int itemCount;
	/**
	 * Written only by showChargeDetail. queryParkingStatus declares a local variable with the same
	 * name for its own use.
	 */
	private int intervalTimeStamp;
	/**
	 * Repeating one-second timer for the charge clock. showChargeDetail cancels the previous one
	 * before creating the next, and onDestroy cancels the last one.
	 */
	private Timer chargeTimer;
	//设置图片指示器
	private void setImageResources(int dotNum) {
		// Rebuilds the dot row from scratch, one ImageView per entry in mInParkingList, and
		// replaces mParkingDotImg. dotNum 0 makes 15×15-pixel dots with the first one selected. A
		// positive dotNum makes 10×10-pixel dots with that index selected. A negative dotNum
		// allocates the array but adds no dots. Example: three orders and dotNum 2 give three
		// small dots with the third selected.
		mLlParkingDot.removeAllViews();
		int imageCount = mInParkingList.size();
		mParkingDotImg = new ImageView[imageCount];
		if (dotNum == 0) {
			for (int i = 0; i < imageCount; i++) {
				ImageView mImageView = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
				params.leftMargin = 20;
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageView.setLayoutParams(params);
				mParkingDotImg[i] = mImageView;
				if (i == 0) {
					mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_select);
				} else {
					mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_unselect);
				}

				mLlParkingDot.addView(mParkingDotImg[i]);
			}
		} else if (dotNum > 0) {
			for (int i = 0; i < imageCount; i++) {
				ImageView mImageView = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
				params.leftMargin = 20;
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageView.setLayoutParams(params);
				mParkingDotImg[i] = mImageView;
				if (i == dotNum) {
					mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_select);
				} else {
					mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_unselect);
				}

				mLlParkingDot.addView(mParkingDotImg[i]);
			}
		}
	}

	/**
	 * Keeps the dots in step with manual swipes. Only onPageSelected acts, and it recolours the
	 * existing dots without rebuilding them, so the dots keep the size setImageResources last
	 * chose.
	 */
	private class InParkingViewOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Needs mParkingDotImg to have at least position + 1 entries. This holds while the
			// dots and the pager adapter are both built from mInParkingList.
			mParkingDotImg[position].setBackgroundResource(R.drawable.ic_inparking_dot_select);
			// 将其余的点设置为未选定状态
			for (int i = 0; i < mParkingDotImg.length; i++) {
				if (position != i) {
					mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_unselect);
				}
			}
		}
	}


	/**
	 * Both geocoder callbacks are empty, so the reverse geocode started on the first location has
	 * no visible effect here.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
	}
	
	/**
	 * Each return to the screen asks for the location permission again and re-runs the banner,
	 * news and scrolling-notice queries. The nearby-park query waits until a location has been
	 * stored. The parking and charge queries run only when the user is logged in; otherwise both
	 * bars are hidden. mContext stays null until initData has run.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Requested on every resume. On grant, MPermissions calls requestLocationSuccess, which
		// starts the location client. On denial it calls requestLocationFailed, which does nothing.
		MPermissions.requestPermissions(this, REQUECT_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		queryAdData();
		queryNewsList();
		queryScrollSystemNotice();
		if (mContext != null && mCurrntLocation != null) {
			queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude);
        }
		if (mContext != null) {
            if (mContext.isLogin()) {
                queryParkingStatus();
                queryChargeStatus();
            } else {
                mRlParkingStatus.setVisibility(View.GONE);
                mRlChargeStatus.setVisibility(View.GONE);
            }
        }
	}

	/**
	 * EventBus delivers this on the main thread because of the onEventMainThread name, and the
	 * work is then posted again through runOnUiThread. Counts above 99 show "99+" on the widest
	 * dot, 10 to 99 use the medium dot, and 1 to 9 the small one. Zero or less hides the badge.
	 * Example: 42 shows "42" on ic_unread_msg_dot_2.
	 */
	public void onEventMainThread(final MsgCountEvent event) {
		L.e("MsgCount", "MsgCountEvent:" + event.getMsgCount());
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (event.getMsgCount() > 0) {
					mRlMainMsgCount.setVisibility(View.VISIBLE);
					if (event.getMsgCount() > 99) {
						mTvMainMsgCount.setText("99+");
						mTvMainMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_3);
					} else if (event.getMsgCount() > 9) {
						mTvMainMsgCount.setText("" + event.getMsgCount());
						mTvMainMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_2);
					} else {
						mTvMainMsgCount.setText("" + event.getMsgCount());
						mTvMainMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_1);
					}
				} else {
					mRlMainMsgCount.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Reloads the parking cards whenever a ParkingingEvent is posted, including the one the charge
	 * clock sends when it steps onto 0.
	 */
	public void onEventMainThread(ParkingingEvent event) {
		queryParkingStatus();
	}

	/**
	 * This can be called before the fragment is attached or before initData, so each group of
	 * calls checks its own prerequisite. The banner, news and notice queries need an activity, and
	 * the login-based ones need mContext. Becoming visible repeats what onResume does, apart from
	 * the permission request.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		L.e("setUserVisibleHint", "isVisibleToUser:" + isVisibleToUser);
		if (isVisibleToUser) {
			if (getActivity() != null) {
				queryAdData();
				queryNewsList();
				queryScrollSystemNotice();
			}
			if (mContext != null) {
				if (mContext.isLogin()) {
					queryParkingStatus();
                    queryChargeStatus();
				} else {
					mRlParkingStatus.setVisibility(View.GONE);
					mRlChargeStatus.setVisibility(View.GONE);
				}
			}
			if (mContext != null && mCurrntLocation != null) {
				queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude);
            }
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	/**
	 * Starts location updates. mLocationClient must already exist from initMapViewData, because
	 * there is no null check here.
	 */
	@PermissionGrant(REQUECT_CODE_LOCATION)
	public void requestLocationSuccess() {
		mLocationClient.start();
	}
	/**
	 * A denial is ignored. No location arrives, so mCurrntLocation stays null and the nearby-park
	 * query is never sent.
	 */
	@PermissionDenied(REQUECT_CODE_LOCATION)
	public void requestLocationFailed() {

	}
	/***
	 * 精确定位
	 *
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Each report is converted with MapUtils.convertAmpToBaiduLoc and stored in two places: on
		 * the fragment for the resume-time park query, and on GlobalApplication, which onClick and
		 * the navigation code read. The region is the province and city joined without a
		 * separator.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				baiduLatLng = MapUtils.convertAmpToBaiduLoc(new LatLng(location.getLatitude(), location.getLongitude()));
				MyLocationData data = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(location.getDirection()).latitude(baiduLatLng.latitude).longitude(baiduLatLng.longitude)
						.build();
				mCurrntLocation = baiduLatLng;
				mContext.setLocationLatitude(baiduLatLng.latitude);
				mContext.setLocationLongtitude(baiduLatLng.longitude);
				mContext.setLocationAddress(location.getAddrStr());
				mContext.setLocationRegion(location.getProvince() + location.getCity());
				// The test uses the raw longitude, not the converted one. The first report whose
				// longitude is above 1 starts the reverse geocode and the nearby-park query and
				// clears isFirstLocate, so later reports only update the stored position. A report
				// at longitude 0.0 fails the test and leaves isFirstLocate set, so the next report
				// tries again.
				if (isFirstLocate && Double.compare(location.getLongitude(), 1) > 0) {

					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(baiduLatLng));
					isFirstLocate = false;
					queryParkingInfoList(baiduLatLng.latitude, baiduLatLng.longitude);
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(baiduLatLng).zoom(zoomNum);
				}
			}
		}

	}

	/**
	 * Asks for news with publishType 2 and the current epoch milliseconds as showTime, then shows
	 * at most the first three items. The section is hidden on a network failure, on an empty list
	 * and on a parse error; an empty body leaves it as it was.
	 */
	private void queryNewsList() {
	    try {
	        JSONObject jsonObject = new JSONObject();
	        jsonObject.put("showTime", new Date().getTime());
	        jsonObject.put("publishType", "2");
	        HttpUtils.sendHttpRequest(Constants.QUERY_MAIN_NEWS_LIST, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 访问接口失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRlMainNews.setVisibility(View.GONE);
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // A non-2xx status throws out of the callback, so nothing below runs and the
                    // section keeps its last state.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    L.e("HomePage", "queryNewsList:" + responseData);
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is cleared before parsing. A reply that fails midway
                                // keeps only the items read before the error, and the catch hides
                                // the section.
                                mNewsInfoList.clear();
                                try {
                                    JSONObject responseObject = new JSONObject(responseData);
                                    JSONObject dataObject = new JSONObject(responseObject.getString("data"));
                                    JSONArray newsListArray = new JSONArray(dataObject.getString("list"));
                                    if (newsListArray.length() > 0) {
                                        mRlMainNews.setVisibility(View.VISIBLE);
                                        // Capped at three even when the server sends more.
                                        // Example: five items give three rows, with each
                                        // createTime formatted by DATE_FORMAT_DATE.
                                        for (int i = 0; i < newsListArray.length() && i < 3; i++) {
                                            JSONObject newsObj = newsListArray.getJSONObject(i);
                                            MainNewsInfo newsInfo = new MainNewsInfo();
                                            newsInfo.setNewsId(newsObj.getString("id"));
                                            newsInfo.setNewsName(newsObj.getString("title"));
                                            newsInfo.setNewsTime(TimeUtils.getTime(newsObj.getLong("createTime"), TimeUtils.DATE_FORMAT_DATE));
                                            newsInfo.setNewsPicture(newsObj.getString("pageImg"));
                                            mNewsInfoList.add(newsInfo);
                                        }
                                        mListNewsView.setAdapter(mNewsAdapter);
                                        mNewsAdapter.notifyDataSetChanged();
                                    } else {
                                        mRlMainNews.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRlMainNews.setVisibility(View.GONE);
                                        }
                                    });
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
	 * Requests page 1, size 100, of the user's orders in statuses 00, 03, 04, 07 and 08, but keeps
	 * only 00 and 03 as cards. From those it rebuilds the card pager, dots, rotation and refresh
	 * timers and the record badge. Callers are onResume, setUserVisibleHint, ParkingingEvent, the
	 * five-minute refresh and the adapter's refresh callback. The token is sent both in the body
	 * and in the SESSIONNO header.
	 */
	private void queryParkingStatus() {
	    try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", "jctc.v1.1.3");
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", "1");
            jsonObject.put("ordstatus", "00,03,04,07,08");
            jsonObject.put("currentPage", "1");
            jsonObject.put("pageSize", "100");
            HashMap<String,String> headMap=new HashMap<String,String>();
            headMap.put("SESSIONNO", mContext.getToken());
            L.e("queryParkingStatus","入参"+jsonObject.toString());
            HttpUtils.sendHttpRequest(headMap,Constants.QUERY_PARKING_RECODE_LIST, jsonObject.toString(), new CommonHttpCallback() {

                // Network failures change nothing; the cards keep their last state.
                @Override
                public void onFailure(Call call, IOException e) {
                    // 访问接口失败
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }

                    });


                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();

                    L.e("queryParkingStatus","接口返回"+responseData);
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mInParkingList.clear();
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    String parkListStr = jsonObject.getString("data");
                                    // In org.json on Android, getString returns the text "null"
                                    // when data is JSON null, and this test catches that case. It
                                    // shows the add-car cell and hides the cards.
                                    if (!StringUtils.isEquals(parkListStr, "null")) {
                                        // The reset happens here, but setParkRecordMsgCount is
                                        // called only on the non-empty branch, so an empty array
                                        // leaves the record badge as it was.
                                        oweParkOrderNum = 0;
                                        JSONArray responseDataArray = new JSONArray(parkListStr);
                                        // parkListStr has already parsed as an array, so the test
                                        // comes down to the array having no entries. In that case
                                        // the add-car cell replaces the cards and no timer is
                                        // started or stopped.
                                        if ((!StringUtils.isEmpty(parkListStr)) && responseDataArray.length() <= 0) {
                                            mRlAddCar.setVisibility(View.VISIBLE);
                                            mRlParkingStatus.setVisibility(View.GONE);
                                            mViewPageParkingStatus.setVisibility(View.GONE);
                                        } else {
                                            for (int i = 0; i < responseDataArray.length(); i++) {
                                                ParkingStatusInfo parkingStatusInfo = new ParkingStatusInfo();
                                                JSONObject orderObject = responseDataArray.getJSONObject(i);
                                                int msgCount = 0;
                                                // Only orders with status 03 (parked) or 00 (not yet
                                                // in) are kept. Orders with other statuses add nothing
                                                // to the list or to the badge, since msgCount is added
                                                // only inside this branch.
                                                if (orderObject.getString("ordstatus").equals("03") || orderObject.getString("ordstatus").equals("00")) {
                                                    parkingStatusInfo.setOrderId(orderObject.getString("ordid"));
                                                    //ordtype 为10时是路边停车
                                                    parkingStatusInfo.setOrderType(StringUtils.isEquals(orderObject.getString("ordtype"),"10") ? ParkingOrderType.CURB_PARKING : ParkingOrderType.INDDOR_PARKING);
                                                    parkingStatusInfo.setOrderStatus(orderObject.getString("ordstatus"));
                                                    parkingStatusInfo.setCurrentTime(orderObject.getString("respTime"));
                                                    // An optional field is read only when its name
                                                    // appears somewhere in the serialised order text.
                                                    // This is a substring test, not a key lookup, so it
                                                    // also matches the name inside a value.
                                                    if (orderObject.toString().contains("carseatid")) {
                                                        parkingStatusInfo.setCarseatId(orderObject.getString("carseatid"));
                                                    }
                                                    if (orderObject.toString().contains("parktime")) {
                                                        parkingStatusInfo.setParkTime(orderObject.getString("parktime"));
                                                    }
                                                    if (orderObject.toString().contains("amtovertime")) {
                                                        parkingStatusInfo.setOutValidTime(orderObject.getString("amtovertime"));
                                                    }
                                                    if (orderObject.toString().contains("intime")) {
                                                        parkingStatusInfo.setInTime(orderObject.getString("intime"));
                                                    }
                                                    if (orderObject.toString().contains("carNo")) {
                                                        parkingStatusInfo.setCarNo(orderObject.getString("carNo"));
                                                    }
                                                    if (orderObject.toString().contains("amtmsg")) {
                                                        parkingStatusInfo.setAmtmsg(orderObject.getString("amtmsg"));
                                                    }
                                                    if (orderObject.toString().contains("currentamt")) {
                                                        parkingStatusInfo.setCurrentamt(orderObject.getInt("currentamt"));
                                                    }
                                                    if (orderObject.toString().contains("parkname")) {
                                                        parkingStatusInfo.setParkName(orderObject.getString("parkname"));
                                                    }
                                                    if (orderObject.toString().contains("iflockcar")) {
                                                        parkingStatusInfo.setIflockcar(orderObject.getString("iflockcar"));
                                                    }
                                                    if (orderObject.toString().contains("ifWithhold")) {
                                                        parkingStatusInfo.setIfWithhold(orderObject.getInt("ifWithhold"));
                                                    }
                                                    if (orderObject.toString().contains("msgCount")) {
                                                        msgCount = orderObject.getInt("msgCount");
                                                    }
                                                    // Only parked orders (03) get a duration. It is the
                                                    // seconds from TimeUtils.subtractDateForSecond over
                                                    // the reply's respTime and the order's intime, both
                                                    // parsed with DEFAULT_DATE_NODOT_FORMAT.
                                                    if (orderObject.getString("ordstatus").equals("03")) {
                                                        Date inTimeDate = TimeUtils.stringFormatToDate(parkingStatusInfo.getInTime(),TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                                                        Date currentTimeDate = TimeUtils.stringFormatToDate(parkingStatusInfo.getCurrentTime(),TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                                                        int intervalTimeStamp = TimeUtils.subtractDateForSecond(currentTimeDate, inTimeDate);
                                                        parkingStatusInfo.setIntervalTimeStamp(intervalTimeStamp);
                                                    }
                                                    mInParkingList.add(parkingStatusInfo);
                                                    oweParkOrderNum += msgCount;
                                                }
                                            }

                                            // Reached whenever the array has entries, even if
                                            // every order was filtered out; the section is then
                                            // shown with an empty pager.
                                            mRlParkingStatus.setVisibility(View.VISIBLE);
                                            mRlAddCar.setVisibility(View.GONE);
                                            mViewPageParkingStatus.setVisibility(View.VISIBLE);
                                            L.e("queryParkingStatus-list:" + mInParkingList.size());
                                            // A new adapter is built for every response, and the
                                            // old one's timers are stopped. Its refresh callback
                                            // queries again only while the user is logged in.
                                            if (mInParkingPagerAdapter != null) {
                                                mInParkingPagerAdapter.cancelTimer();
                                            }
                                            mInParkingPagerAdapter = new InParkingAdapter(mInParkingList, mContext, getActivity());
                                            mInParkingPagerAdapter.refreshDataSetOnclick(new InParkingAdapter.RefreshDataInterface() {
                                                @Override
                                                public void refreshData() {
                                                    if (mContext.isLogin()) {
                                                        queryParkingStatus();
                                                    }
                                                }
                                            });
                                            mViewPageParkingStatus.setAdapter(mInParkingPagerAdapter);
                                            mViewPageParkingStatus.setOnPageChangeListener(new InParkingViewOnPageChangeListener());
                                            mInParkingPagerAdapter.notifyDataSetChanged();
                                            itemCount = mInParkingList.size();
                                            // The dots are rebuilt at the larger size with the
                                            // first one selected.
                                            setImageResources(0);
                                            // The five-minute refresh runs only while there is at
                                            // least one card. startRefreshParkingDataTimer ignores
                                            // the call if a refresh timer already exists, and its
                                            // first tick comes at once, so the first non-empty
                                            // reply triggers one more query straight away.
                                            if (mInParkingList.size() <= 0) {
                                                stopRefreshParkingDataTimer();
                                            } else {
                                                startRefreshParkingDataTimer();
                                            }
                                            // Auto-rotation every 5000 ms needs two or more cards,
                                            // and the position is reset so rotation restarts from
                                            // the first card. With fewer than two cards the
                                            // rotation timer is stopped and the dots are hidden.
                                            if (mInParkingList.size() >= 2) {
                                                //设置停车记录的指示点和计时器
                                                startTimer();
                                                mInParkingCurrentPosition = 0;
                                                mLlParkingDot.setVisibility(View.VISIBLE);
                                            } else if (mInParkingList.size() < 2) {
                                                stopTimer();
                                                mLlParkingDot.setVisibility(View.GONE);
                                            }
                                            setParkRecordMsgCount(oweParkOrderNum);
                                        }
                                    } else {
                                        mRlParkingStatus.setVisibility(View.GONE);
                                        mRlAddCar.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    L.e("queryParkingStatus-Exception:" + e);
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
	 * Uses the same thresholds as the message badge. Example: 7 shows "7" on ic_unread_msg_dot_1,
	 * 12 shows "12" on dot_2, 250 shows "99+" on dot_3, and zero hides the badge.
	 */
	private void setParkRecordMsgCount(int oweParkOrderNum) {
		L.e("MsgCount", "oweParkOrderNum:" + oweParkOrderNum);
		if (oweParkOrderNum > 0) {
			mRlMainParkRecordCount.setVisibility(View.VISIBLE);
			if (oweParkOrderNum > 99) {
				mTvMainParkRecordCount.setText("99+");
				mTvMainParkRecordCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_3);
			} else if (oweParkOrderNum > 9) {
				mTvMainParkRecordCount.setText("" + oweParkOrderNum);
				mTvMainParkRecordCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_2);
			} else {
				mTvMainParkRecordCount.setText("" + oweParkOrderNum);
				mTvMainParkRecordCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_1);
			}
		} else {
			mRlMainParkRecordCount.setVisibility(View.GONE);
		}
	}
	/**
	 * Asks for the user's charging orders in statuses 3 and 4, keeps only the first, and hands it
	 * to showChargeDetail, which starts or stops the charge clock. Network failures, non-2xx
	 * replies, empty bodies and parse errors leave the bar and the clock as they were.
	 */
	private void queryChargeStatus() {
	    try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", "jctc.v1.1.3");
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", "1");
            jsonObject.put("ordstatus", "3,4");
            jsonObject.put("currentPage", "1");
            jsonObject.put("pageSize", "100");
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_CHARGE_STATUS, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 访问接口失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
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
                                    mInChargeList.clear();
                                    JSONObject responseObject = new JSONObject(responseData);
                                    String responseDataStr = responseObject.getString("data");
                                    JSONObject responseDataObject = new JSONObject(responseDataStr);
                                    String chargeListStr = responseDataObject.getString("ordlist");
                                    String currentTime = "";
                                    // respTime is read from the data object, not from the order,
                                    // and serves as the current time the clock counts from. If it
                                    // is absent, the empty string is passed on.
                                    if (responseDataObject.toString().contains("respTime")) {
                                        currentTime = responseDataObject.getString("respTime");
                                    }
                                    JSONArray responseDataArray = new JSONArray(chargeListStr);
                                    // An empty ordlist leaves mInChargeList empty, and
                                    // showChargeDetail then hides the charge bar.
                                    if (responseDataArray.length() <= 0) {
                                        showChargeDetail();
                                        return;
                                    }
                                    ParkingStatusInfo chargeStatusInfo = new ParkingStatusInfo();
                                    // Only the first charging order is read.
                                    JSONObject chargeListObject = responseDataArray.getJSONObject(0);
                                    chargeStatusInfo.setOrderId(chargeListObject.getString("ordid"));
                                    chargeStatusInfo.setCurrentTime(currentTime);
                                    // The presence test checks the whole data object's text, but
                                    // the value is read from the first order.
                                    if (responseDataObject.toString().contains("starttime")) {
                                        chargeStatusInfo.setInTime(chargeListObject.getString("starttime"));
                                    }
                                    mInChargeList.add(chargeStatusInfo);
                                    showChargeDetail();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Opens an order's detail page in WebViewActivity, with the order id as a query parameter and
	 * an empty JSON parameter object. Like the other WebViewActivity launches in this class, it
	 * sets FLAG_ACTIVITY_NEW_TASK.
	 */
	private void startParkingDetailActivity(ParkingStatusInfo itemParking) {
		try {
			String webviewUrl = Constants.PAYMENT_ORDER_DETAILS + "?orderId=" + itemParking.getOrderId();
			JSONObject requestParamObject = new JSONObject();
			Intent webViewIntent = new Intent();
			webViewIntent.setClass(getActivity(), WebViewActivity.class);
			webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
			webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
			webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
			webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(webViewIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 版本信息
	 */
	private void queryVersionInfo() {
		// Sends app and device identifiers as request headers instead of a body, then opens the
		// update dialog built from the reply. A network failure or a parse error goes straight on
		// to the system notice for logged-in users. A non-2xx status or an empty body ends the
		// startup dialog chain at this step.
		try {

			HashMap<String, String> headMap = new HashMap<String, String>();
			headMap.put("appId", "JSTCAPP");
			headMap.put("version", "1.1.3");
			headMap.put("osType", "1");
			headMap.put("appVersion", "jctc.v1.1.3");
			headMap.put("clientId", mContext.getClientId());
			headMap.put("deviceType", "1");
			headMap.put("terminalType", "M");

			HttpUtils.sendOkHttpRequest(Constants.QUERY_VERSION_INFO, headMap, new CommonHttpCallback() {
				@Override
				public void onFailure(Call call, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mContext.isLogin()) {
                                querySystemNoticeMsg();
                            }
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (!response.isSuccessful()) {
						throw new IOException("Unexpected code " + response);
					}
					final String responseData = response.body().string();
					if (!StringUtils.isEmpty(responseData)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									VersionInfo versionInfo = new VersionInfo();
									JSONObject responseObject = new JSONObject(responseData);
									String responseDataStr = responseObject.getString("data");
									JSONObject responseDataObject = new JSONObject(responseDataStr);
									versionInfo.setAppId(responseDataObject.getString("appId"));
									versionInfo.setAppLatestVersion(responseDataObject.getString("appLatestVersion"));
									versionInfo.setDownLoadUrl(responseDataObject.getString("downLoadUrl"));
									// Only the exact string "1" makes the update mandatory; any
									// other value makes it optional.
									versionInfo.setIsMandatory(responseDataObject.getString("isMandatory").equals("1")); // 是否强制更新 1.是
									versionInfo.setVersionDesc(responseDataObject.getString("versionDesc"));
									// The dialog opens whenever all five fields parse; this method
									// compares no version numbers.
									showNewVersionDialog(versionInfo);

								} catch (Exception e) {
									e.printStackTrace();
									if (mContext.isLogin()) {
                                        querySystemNoticeMsg();
                                    }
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
	 * Kept as fields so the close listeners can dismiss the dialog they belong to.
	 */
	private AlertDialog mUpdateDialog;
	private AlertDialog mCouponDialog;

	/**
	 * Last step of the startup chain, shown by queryIsAddCar when the user has no car. Back
	 * presses and outside taps don't close it. The negative button only closes it; the positive
	 * one opens the my-car page and then closes it.
	 */
	private void showAddCarHintDialog() {
		final AlertDialog addCarHintDialog = new AlertDialog.Builder(getActivity()).create();
		View view = View.inflate(getActivity(), R.layout.dialog_add_car_hint, null);
		addCarHintDialog.setCancelable(false);
		Button btnNegative = (Button) view.findViewById(R.id.btn_negative);
		Button btnPositive = (Button) view.findViewById(R.id.btn_positive);
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addCarHintDialog.dismiss();
			}
		});
		btnPositive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent webViewIntent = new Intent();
				webViewIntent.setClass(getActivity(), WebViewActivity.class);
				webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.USER_MY_CAR);
				webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
				webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(webViewIntent);
				addCarHintDialog.dismiss();
			}
		});
		// The custom layout is installed after show(). AlertDialog sets up its own content when
		// first shown and would replace a view set earlier; the other dialogs here follow the same
		// order.
		addCarHintDialog.show();
		addCarHintDialog.setContentView(view);
	}

	/**
	 * Builds the update dialog: one line per sentence of the description, an update button that
	 * opens the download link, and a close control that appears only for optional updates. Closing
	 * is the only way from this dialog to the system notice, so a mandatory update ends the
	 * startup chain here.
	 */
	private void showNewVersionDialog(final VersionInfo versionInfo) {
		mUpdateDialog = new AlertDialog.Builder(getActivity()).create();
		View view = View.inflate(getActivity(), R.layout.dialog_version_update, null);
		mUpdateDialog.setCancelable(false);
		RelativeLayout rlVersionClose = (RelativeLayout) view.findViewById(R.id.rl_version_close);
		LinearLayout llVersionDesc = (LinearLayout) view.findViewById(R.id.rl_version_desc);
		TextView tvVersionNum = (TextView) view.findViewById(R.id.tv_version_num);
		TextView tvOrdinaryUpdate = (TextView) view.findViewById(R.id.tv_ordinary_update);
		tvVersionNum.setText("发现新版本" + versionInfo.getAppLatestVersion());
		// 需要拆分版本描述的String
		String[] versionDesc = versionInfo.getVersionDesc().split("。");
		// The description is split on the full-width stop. String.split removes the stop and drops
		// trailing empty pieces, so three stop-ended sentences give three lines. Each TextView is
		// 15sp in cl_333333 and is inserted at index i, which keeps the lines in order ahead of
		// any views the layout already holds.
		for (int i = 0; i < versionDesc.length; i++) {
			TextView mTv = new TextView(mContext);
			// 借助辅助类 LayoutParams 控制组件在布局中的位置和大小
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// 设置组件显示的位置
			mTv.setLayoutParams(lp);
			// 设置行间距
			mTv.setLineSpacing(1.2f, 1.2f);
			mTv.setTextColor(mContext.getResources().getColor(R.color.cl_333333));
			mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			mTv.setText(versionDesc[i]);
			llVersionDesc.addView(mTv, i, lp);
		}

		// With no close control and setCancelable(false), a mandatory update leaves only the
		// update button. Tapping it opens the link but does not dismiss the dialog.
		if (versionInfo.getIsMandatory()) {
			rlVersionClose.setVisibility(View.GONE);
		} else {
			rlVersionClose.setVisibility(View.VISIBLE);
		}
		tvOrdinaryUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				downLoadNewVersion(versionInfo.getDownLoadUrl());
			}
		});

		rlVersionClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mUpdateDialog.dismiss();
				if (mContext.isLogin()) {
                    querySystemNoticeMsg();
                }
			}
		});
		mUpdateDialog.show();
		mUpdateDialog.setContentView(view);
	}

    /**
     * Shows the server notice as separate lines. "&nbsp" is stripped with or without its
     * semicolon, and the text is then split on "<br/>". Example: "A&nbsp;B<br/>C" gives the lines
     * "AB" and "C". Any other markup is shown as plain text.
     */
    private void showAppSystemNoticeDialog(String noticeDesc) {
        final AlertDialog systemNoticeDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_system_notice, null);
        systemNoticeDialog.setCancelable(false);
        LinearLayout llNoticeDesc = (LinearLayout) view.findViewById(R.id.ll_notice_desc);
        TextView tvBtnOk = (TextView) view.findViewById(R.id.tv_btn_ok);
        // 需要拆分版本描述的String
        String[] versionDesc = noticeDesc.replaceAll("&nbsp;?", "").split("<br/>");
        for (int i = 0; i < versionDesc.length; i++) {
            TextView mTv = new TextView(mContext);
            // 借助辅助类 LayoutParams 控制组件在布局中的位置和大小
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // 设置组件显示的位置
            mTv.setLayoutParams(lp);
            // 设置行间距
            mTv.setLineSpacing(1.2f, 1.2f);
            mTv.setTextColor(mContext.getResources().getColor(R.color.cl_333333));
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTv.setText(versionDesc[i]);
            llNoticeDesc.addView(mTv, i, lp);
        }

        tvBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                systemNoticeDialog.dismiss();
                // OK continues the chain to the car check unless the static
                // GlobalApplication.hadShowCarDialog says the add-car hint has already been shown
                // in this process.
                if (!GlobalApplication.hadShowCarDialog) {
                    queryIsAddCar();
                }
            }
        });
        systemNoticeDialog.show();
        systemNoticeDialog.setContentView(view);
    }

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW for it. startActivity throws
	 * ActivityNotFoundException if no app does.
	 */
	private void downLoadNewVersion(String downLoadUrl) {
		Uri uri = Uri.parse(downLoadUrl);
		final Intent intent = new Intent();
		// 启动浏览器
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * Fetches the text for the marquee in the owe-order cell. A "200" code with non-empty content
	 * fills and starts the MarqueeTextView. Another code, or empty content, hides the cell.
	 * Failures and parse errors leave it as it was. It runs again on every resume and every time
	 * the page becomes visible.
	 */
	private void queryScrollSystemNotice() {
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("clientId", mContext.getClientId());
            requestJsonObject.put("token", mContext.getToken());
            HashMap<String,String> headMap = new HashMap<String,String>();
            headMap.put("SESSIONNO", mContext.getToken());
            L.e("queryScrollSystemNotice", "入参: " + requestJsonObject.toString());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_SCROLL_SYSTEM_NOTICE, requestJsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    L.e("queryScrollSystemNotice", "接口返回数据: " + responseData);
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject responseObject = new JSONObject(responseData);
                                    String msgCode = responseObject.getString("code");
                                    if (msgCode.equals("200")) {
                                        String responseDataStr = responseObject.getString("data");
                                        String msgContent = new JSONObject(responseDataStr).getString("content");
                                        if (!StringUtils.isEmpty(msgContent)) {
                                            mRlOweOrderCell.setVisibility(View.VISIBLE);
                                            MarqueeTextView textSystemNotice = (MarqueeTextView) findContentViewById(R.id.tv_owe_order_value);
                                            textSystemNotice.setText(msgContent);
                                            textSystemNotice.startScroll();
                                        } else {
                                            mRlOweOrderCell.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mRlOweOrderCell.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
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
	 * Second step of the startup chain, reached only for logged-in users. A "200" reply shows the
	 * notice dialog, whose OK button continues the chain. Any other code, a network failure or a
	 * parse error goes straight to the car check. Each path is guarded by the static
	 * hadShowCarDialog flag, which queryIsAddCar sets after showing the hint.
	 */
	private void querySystemNoticeMsg() {
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("clientId", mContext.getClientId());
            HashMap<String,String> headMap = new HashMap<String,String>();
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_SYSTEM_NOTICE, requestJsonObject.toString(), new CommonHttpCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!GlobalApplication.hadShowCarDialog) {
                                queryIsAddCar();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    L.e("querySystemNoticeMsg: ", responseData);
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject responseObject = new JSONObject(responseData);
                                    String msgCode = responseObject.getString("code");
                                    if (msgCode.equals("200")) {
                                        String responseDataStr = responseObject.getString("data");
                                        String msgContent = new JSONObject(responseDataStr).getString("content");
                                        showAppSystemNoticeDialog(msgContent);
                                    } else {
                                        if (!GlobalApplication.hadShowCarDialog) {
                                            queryIsAddCar();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (!GlobalApplication.hadShowCarDialog) {
                                        queryIsAddCar();
                                    }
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
	 * Last query of the chain. It sends an empty JSON body with the session header and shows the
	 * add-car hint when carList is empty, then records that in GlobalApplication.hadShowCarDialog.
	 * A failure or a parse error shows nothing.
	 */
	private void queryIsAddCar() {
        try {
            JSONObject requestJsonObject = new JSONObject();
            HashMap<String, String> headMap = new HashMap<String, String>();
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_IS_ADD_CAR, requestJsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject responseObject = new JSONObject(responseData);
                                    String responseDataStr = responseObject.getString("data");
                                    JSONObject responseDataObject = new JSONObject(responseDataStr);
                                    JSONArray carList = new JSONArray(responseDataObject.getString("carList"));
                                    if (carList.length() <= 0) {//如果没有车，提示加车
                                        showAddCarHintDialog();
                                        GlobalApplication.hadShowCarDialog = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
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
	 * Loads banners of type 1 and rebuilds the carousel. A network failure runs initAd again on
	 * the current list. A parsed reply clears the list and refills it, and initAd runs even when
	 * the parse throws, keeping whatever entries were added before the error.
	 */
	private void queryAdData() {
	    try {
	        // 请求参数
            JSONObject requestJsonObject = new JSONObject();
	        // 广告位
            requestJsonObject.put("type", "1");
            HttpUtils.sendHttpRequest(Constants.QUERY_BANNER_DATA_URL, requestJsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initAd();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    L.e("queryAdData: ", responseData);
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mBannerAdInfoList.clear();
                                    JSONObject responseObject = new JSONObject(responseData);
                                    String responseDataStr = responseObject.getString("data");
                                    JSONObject dataObject = new JSONObject(responseDataStr);
                                    // The static GlobalApplication.isOpenMall becomes true only
                                    // when haveMall is "00".
                                    GlobalApplication.isOpenMall = StringUtils.isEquals(dataObject.getString("haveMall"),"00");
                                    JSONArray advertListDataArray = new JSONArray(dataObject.getString("advertList"));
                                    for (int i = 0; i < advertListDataArray.length(); i++) {
                                        BannerAdInfo bannerAdInfo = new BannerAdInfo();
                                        JSONObject responseDataObject = advertListDataArray.getJSONObject(i);
                                        bannerAdInfo.setBannerImageUrl(responseDataObject.getString("picUrl"));
                                        bannerAdInfo.setBannerName(responseDataObject.getString("name"));
                                        bannerAdInfo.setId(responseDataObject.getString("id"));
                                        bannerAdInfo.setSkipName(responseDataObject.getString("skipName"));
                                        bannerAdInfo.setJumpType(responseDataObject.getString("type"));
                                        bannerAdInfo.setShopId(responseDataObject.getString("shopId"));
                                        mBannerAdInfoList.add(bannerAdInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // If nothing was added, initAd puts the default banner back.
                                initAd();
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
	 * A carousel tap looks up the tapped position in mBannerAdInfoList, the same list initAd hands
	 * to ImageCycleView.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(BannerAdInfo info, int position, View imageView) {
			startAdActivity(mBannerAdInfoList.get(position));
		}
	};

	/**
	 * Single handler for the page's views and for the nearby-park row views, told apart by id.
	 * Several cases only choose a WebViewActivity URL. A non-zero loginCount marks an entry that
	 * needs a signed-in user; if the user is logged out, the login page opens instead. Any
	 * exception thrown here, such as from an empty charge list, is caught below and only printed.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		try {
			boolean isStartWebviewActivity = false;
			String startWebviewUrl = "";
			JSONObject requestJsonObject = new JSONObject();
			int loginCount = 0;
			boolean isInternalH5Webview = true;
            boolean isHasNativeTitle = true;
			
			switch (view.getId()) {
			// The park's stored coordinates and address become the destination, and the
			// application's last location becomes the start.
			case R.id.imgview_parking_navigation:
				ParkingNewInfo navParking = mParkingList.get((Integer) view.getTag());
				showNavigationSheetDialog(navParking.getParkLatitude(), navParking.getParkLongtitude(), navParking.getParkAddre());
				break;
			case R.id.rl_near_parking_item:
				startDetailActivity((Integer) view.getTag());
				break;
			// The count text opens the surrounding-parks screen with true, and only when at least
			// one park is listed. The other-parks and space-query entries post the same event with
			// false.
			case R.id.tv_near_parking_num://查看附近车场
				if (mParkingList.size() > 0) {
					EventBus.getDefault().post(new ShowSurrounFragmentEvent(true));
				}
				break;
	        case R.id.rl_charge_status:
	            isStartWebviewActivity = true;
	            requestJsonObject.put("orderId", mInChargeList.get(0).getOrderId());
	            startWebviewUrl = Constants.SCAN_CHARGE_STATE;
	            isInternalH5Webview = true;
	            break;
	        case R.id.imgview_single_ad_view:
	            if (mBannerAdInfoList.size() == 1) {
	                startAdActivity(mBannerAdInfoList.get(0));
	            }
	            break;

			case R.id.rl_item_car_pay:
				isStartWebviewActivity = true;
				startWebviewUrl = Constants.MAIN_CAR_PAY;
				break;
                // Falls through, so the other-parks entry behaves exactly like the space-query
                // entry.
                case R.id.rl_near_other_parking:
			case R.id.rl_item_space_query:
				EventBus.getDefault().post(new ShowSurrounFragmentEvent(false));
				break;
			case R.id.rl_main_item_hot_parking:
				loginCount++;
				// Longitude comes first, as in queryParkingInfoList. Example: longitude 118.8 and
				// latitude 32.05 give "?gps=118.8,32.05".
				String gps = mContext.getLocationLongtitude() + "," + mContext.getLocationLatitude();
				startWebviewUrl = Constants.HOT_PARKING_H5 + "?gps=" + gps;
				isStartWebviewActivity = true;
				break;
			case R.id.rl_main_item_my_car://我的车辆
				loginCount++;
				startWebviewUrl = Constants.USER_MY_CAR;
				isStartWebviewActivity = true;
				break;
			case R.id.rl_main_item_my_msg://我的消息
				isStartWebviewActivity = true;
				loginCount++;
				startWebviewUrl = Constants.USER_MSG_URL;
				break;
			// Starts the car-list check, which leads either to WeChat authorisation or to the
			// my-car page. No URL is set, so the WebView branch below does not open anything for
			// this case.
			case R.id.rl_main_item_noinductive_pay: //无感缴费
				loginCount++;
				queryUserCarList();
				break;
			case R.id.rl_main_item_park_record://我的停车记录
				isStartWebviewActivity = true;
				loginCount++;
				startWebviewUrl = Constants.USER_PARK_RECORD;
				break;
			case R.id.rl_main_item_reverse_car:
				loginCount++;
				startWebviewUrl = Constants.VEHICLE_SEARCH_H5;
				isStartWebviewActivity = true;
				break;
			case R.id.shadow_add_car:
				loginCount++;
				startWebviewUrl = Constants.USER_MY_CAR;
				isStartWebviewActivity = true;
				break;
			case R.id.tv_more_news:
				isStartWebviewActivity = true;
				startWebviewUrl = Constants.MAIN_NEWS_LIST;
				break;
			}

			// The login check comes before the URL branch. A logged-out tap on a login-only entry
			// opens the login page and not the requested one; entries without loginCount go
			// straight to their URL.
			if (loginCount > 0 && !mContext.isLogin()) {
				Intent webViewIntent = new Intent();
				webViewIntent.setClass(getActivity(), WebViewActivity.class);
				webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN);
				webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
				webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
				webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
				webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(webViewIntent);
			} else if (isStartWebviewActivity && !StringUtils.isEmpty(startWebviewUrl)) {
				Intent webViewIntent = new Intent();
				webViewIntent.setClass(getActivity(), WebViewActivity.class);
				webViewIntent.putExtra("WEBVIEW_URL_INTENT", startWebviewUrl);
				webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
				webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", isInternalH5Webview);
				webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", isHasNativeTitle);
				webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(webViewIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Runs the Umeng OAuth flow for WeChat. On completion the returned openid is saved on the
	 * application and passed as openId to the Constants.MY_INSENSITIVE_PAYMENT page. Errors and
	 * cancellation are only logged. The result reaches the SDK through onActivityResult below.
	 */
	private void getOpenId(){
			UMShareConfig mShareConfig=new UMShareConfig();
			mShareConfig.isNeedAuthOnGetUserInfo(true);
			UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA share_media) {
				}

				@Override
				public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
					try {
						L.e("NoCodePay","NoCodePay-getopenid-map:"+map);
						String openId=map.get("openid"); //用户的open_id
						mContext.setOpenId(openId);
						Intent webViewIntent = new Intent();
						JSONObject requestJsonObject = new JSONObject();
						requestJsonObject.put("openId", openId);
						webViewIntent.setClass(getActivity(), WebViewActivity.class);
						webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
						webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_INSENSITIVE_PAYMENT);
						webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
						webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
						webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(webViewIntent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
					L.e("NoCodePay","onError:"+throwable.getMessage());
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media, int i) {
					L.e("NoCodePay","onCancel");
				}
			});
	}

	/**
	 * A "200" reply with at least one car goes on to getOpenId; with no cars it opens the my-car
	 * page instead. Other codes, failures and parse errors do nothing visible.
	 */
	private void queryUserCarList() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("clientId", mContext.getClientId());
			jsonObject.put("appVersion", "jctc.v1.1.3");
			jsonObject.put("deviceType", "1");
			jsonObject.put("token", mContext.getToken());
			HashMap<String,String> hashMap = new HashMap<String,String>();
			hashMap.put("SESSIONNO", mContext.getToken());
			HttpUtils.sendHttpRequest(hashMap, Constants.QUERY_CAR_LIST, jsonObject.toString(), new CommonHttpCallback() {

				@Override
				public void onFailure(Call call, IOException e) {
					// 访问接口失败
				}

				@Override
				public void onResponse(Call call, final Response response) throws IOException {
					super.onResponse(call, response);
					if (!response.isSuccessful()) {
						throw new IOException("Unexpected code " + response);
					}
					final String responseData = response.body().string();

					if (!StringUtils.isEmpty(responseData)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject responseObject = new JSONObject(responseData);
									String code = responseObject.getString("code");
									if ("200".equals(code)) {
										String responseDataStr = responseObject.getString("data");
										JSONObject responseDataObject = new JSONObject(responseDataStr);
										JSONArray carListArray = new JSONArray(responseDataObject.getString("carList"));
										if (carListArray.length() > 0) {
											getOpenId();
										} else {
											Intent webViewIntent = new Intent();
											webViewIntent.setClass(getActivity(), WebViewActivity.class);
											webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.USER_MY_CAR);
											webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
											webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
											webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(webViewIntent);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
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
	 * Forwarding the result lets the Umeng SDK finish the authorisation that getOpenId started.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
	}

	private void showSendCouponDialog(final VersionInfo versionInfo) {
		mCouponDialog = new AlertDialog.Builder(getActivity()).create();
		List<RegisterSendCouponInfo> mCouponList = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			RegisterSendCouponInfo registerSendCouponInfo = mCouponList.get(i);
		}
		View view = View.inflate(getActivity(), R.layout.dialog_send_coupon, null);
		mCouponDialog.setCancelable(false);
		RelativeLayout rlCouponClose = (RelativeLayout) view.findViewById(R.id.rl_coupon_close);
		RelativeLayout rlCouponLook = (RelativeLayout) view.findViewById(R.id.rl_coupon_look);
		ListView lvCouponList = (ListView) view.findViewById(R.id.lv_coupon_list);
		rlCouponLook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		});

		rlCouponClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCouponDialog.dismiss();
			}
		});
		mCouponDialog.show();
		mCouponDialog.setContentView(view);
	}

	/**
	 * Start and end points of the last navigation request, read later by the popup's click
	 * listener. MapDecryptUtil.bd_decrypt converts them for the two apps that take another
	 * coordinate system.
	 */
	private LatLonPointBean startBean = null;
	private LatLonPointBean endBean = null;
	private NavigationPopupWindow navPop;
	private void startDetailActivity(int position) {
		JSONObject requestParamObject = new JSONObject();
		Intent webViewIntent = new Intent();
		try {
			// Opens the tapped nearby park. Its id and distance go both into the URL and into the
			// parameter object.
			String parkelecid = mParkingList.get(position).getParkElecId();
			String range = mParkingList.get(position).getRang();

			requestParamObject.put("parkId", parkelecid);
			requestParamObject.put("distance", range);

			// The same id and distance go into the query string. Example: park id P1 at distance
			// 850 gives "?parkCode=P1&distance=850".
			String webviewUrl = Constants.PARK_PARK_INFO + "?parkCode=" + parkelecid + "&distance=" + range;

			webViewIntent.setClass(getActivity(), WebViewActivity.class);
			webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
			webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
			webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
			webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(webViewIntent);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 导航方式选择，传入目的地经纬度和地址
	 */
    void showNavigationSheetDialog(Double endLat,Double endLng,String endAddr){
		// Builds a new popup on each call and stores the start and end points in fields for its
		// listener. The start point and address are the last location saved on GlobalApplication.
		// Each map option first checks that its app package is installed and shows a toast if it
		// isn't; cancel dismisses the popup.
		navPop = new NavigationPopupWindow(getActivity());
		endBean = new LatLonPointBean(endLat,endLng);//定点
		startBean = new LatLonPointBean(mContext.getLocationLatitude(),mContext.getLocationLongtitude());//定位点
		startAdress=mContext.getLocationAddress();
		endAdress=endAddr;
		navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {
			@Override
			public void setOnItemClick(View v) {
				TipBean startBaidu=new TipBean(startAdress,startBean);
				TipBean endBaidu=new TipBean(endAdress,endBean);
				// The Baidu map app receives the stored points unchanged, while the other two
				// options get the bd_decrypt results.
				TipBean startGaode=new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));//转为高德坐标系
				TipBean endGaode=new TipBean(endAdress,MapDecryptUtil.bd_decrypt(endBean)) ;
				switch(v.getId()){
					case R.id.tv_cancel:
						navPop.dismiss();
						break;
					case R.id.tv_open_baidu_navigation:
						if(MapDecryptUtil.checkApkExist(mContext,"com.baidu.BaiduMap")) {
							MapDecryptUtil.jumpToBaiduMap(mContext, startBaidu, endBaidu, "driving");
						}else{
							jst.com.paylibrary.utils.T.showLong(mContext,"您未安装百度地图哦～");
						}
						break;
					case R.id.tv_open_gaode_navigation:

						if(MapDecryptUtil.checkApkExist(mContext,"com.autonavi.minimap")) {
							MapDecryptUtil.jumpToGaodeMap(mContext, startGaode, endGaode, 0);
						}else{
							jst.com.paylibrary.utils.T.showLong(mContext,"您未安装高德地图哦～");
						}
						break;
					case R.id.tv_open_tencent_navigation:
						if(MapDecryptUtil.checkApkExist(mContext,"com.tencent.map")) {
							MapDecryptUtil.jumpToTengxunMap(mContext,startGaode,endGaode);
						}else{
							com.galsatix.jctc.util.T.showLong(mContext,"您未安装腾讯地图哦～");
						}
				}
			}
		});
	}


	/**
	 * 唤起百度地图
	 */
	private void turnUpBaiduNavigation(double parkLongtitude, double parkLatitude,String lastText) {
		//判断是否安装百度地图app,如果安装，才能进行导航
		if(!CheckApkExistUtils.checkApkExist(mContext,"com.baidu.BaiduMap")){
			// Opens navigation through the Baidu SDK only when the Baidu map app is installed, and
			// shows a toast otherwise. The start point and name come from the application's stored
			// location, and exceptions from the launch are only printed.
			com.galsatix.jctc.util.T.showLong(mContext,R.string.toast_uninstall_baidu_map_app);
		}else {
			NaviParaOption paraOption = new NaviParaOption();
			paraOption.startPoint(new LatLng(mContext.getLocationLatitude(), mContext.getLocationLongtitude()));//定位点
			paraOption.startName(mContext.getLocationAddress());
			LatLng endLatLng = new LatLng(parkLatitude, parkLongtitude);
			paraOption.endPoint(endLatLng);//定点
			paraOption.endName(lastText);//终点命名
			try {
				BaiduMapNavigation.openBaiduMapNavi(paraOption, mContext);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks for parks within a range of 3000 around the given point, sorted by 00, with gps written
	 * longitude first. It shows at most three rows, while the count text gives the full number
	 * returned. Example: 8 parks give three rows and "查看附近8个车场". Failures, non-2xx replies,
	 * non-200 codes, empty lists and parse errors show the no-data cell; an empty body changes
	 * nothing.
	 */
	private void queryParkingInfoList(double Latitude, double Longtitude) {

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("token", mContext.getToken());
			jsonObject.put("appVersion", "jctc.v1.1.3");
			jsonObject.put("clientId", mContext.getClientId());
			jsonObject.put("deviceType", "1");
			// 传入的经纬度
			jsonObject.put("gps", Longtitude + "," + Latitude);
			// 范围
			jsonObject.put("range", "3000");
			// 类型
			jsonObject.put("type", "");

			// 排序
			jsonObject.put("sort", "00");
			L.e("home-queryParking", "jsonObject:" + jsonObject.toString());
			HttpUtils.sendHttpRequest(Constants.QUERY_PARKING_LIST, jsonObject.toString(), new CommonHttpCallback() {

				@Override
				public void onFailure(Call call, IOException e) {
					// 访问接口失败
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mParkingList.clear();
							mNearParkingAdapter.notifyDataSetChanged();
                            mRlMapItemNoData.setVisibility(View.VISIBLE);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (!response.isSuccessful()) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mParkingList.clear();
								mNearParkingAdapter.notifyDataSetChanged();
                                mRlMapItemNoData.setVisibility(View.VISIBLE);
							}
						});
						throw new IOException("Unexpected code " + response);
					}
					final String responseData = response.body().string();
					L.e("home-queryParking", "responseData:" + responseData);
					if (com.galsatix.jsjklibrary.utils.StringUtils.isEmpty(responseData)) {
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									mParkingList.clear();
									JSONObject responseObject = new JSONObject(responseData);
									if (StringUtils.isEquals(responseObject.getString("code"),"200")) {
										String responseDataStr = responseObject.getString("data");
										String parkListStr = new JSONObject(responseDataStr).getString("parklist");
										JSONArray responseDataArray = new JSONArray(parkListStr);
										if (responseDataArray == null || responseDataArray.length() <= 0) {
                                            mRlMapItemNoData.setVisibility(View.VISIBLE);
										} else {
                                            mRlMapItemNoData.setVisibility(View.GONE);
											for (int i = 0; i < responseDataArray.length() && i < 3; i++) {
												ParkingNewInfo parkingNewInfo = new ParkingNewInfo();
												JSONObject responseDataObject = responseDataArray.getJSONObject(i);
												parkingNewInfo.setParkElecId(responseDataObject.getString("parkelecid"));
												parkingNewInfo.setType(responseDataObject.getString("type"));
												parkingNewInfo.setParkName(responseDataObject.getString("name"));
												parkingNewInfo.setParkAddre(responseDataObject.getString("adr"));
												// Each park's gps string is split on the comma, with
												// index 0 as longitude and index 1 as latitude, the
												// same order the request uses. Example:
												// "118.8,32.05" gives longitude 118.8 and latitude
												// 32.05.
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
												mParkingList.add(parkingNewInfo);
											}

											// The array has entries at this point, so the loop has
											// added at least one park and the count shown is the
											// array length.
											if (ListUtils.isEmpty(mParkingList)) {
                                                mTvNearParkingNum.setText("查看附近0个车场");
											} else {
                                                mTvNearParkingNum.setText("查看附近" + responseDataArray.length() + "个车场");
											}
                                    	}
									} else {
                                        mRlMapItemNoData.setVisibility(View.VISIBLE);
									}
                        			// The adapter is set again and notified for both the empty and
                        			// the filled case, so rows from the previous reply disappear.
                        			mListNearParkingView.setAdapter(mNearParkingAdapter);
									mNearParkingAdapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mParkingList.clear();
											mNearParkingAdapter.notifyDataSetChanged();
                                            mRlMapItemNoData.setVisibility(View.VISIBLE);
										}
									});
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
		 * Pushes mBannerAdInfoList into the carousel and picks how it is displayed. More than one
		 * banner shows the cycling ImageCycleView; exactly one hides it and shows the single
		 * ImageView instead. An empty list first gets a default banner that holds only a drawable
		 * id, so the list never reaches the branches below empty.
		 */
		private void initAd() {
		L.i(getClass(), "更新图片信息！===========");
		if (ListUtils.isEmpty(mBannerAdInfoList)) {
			BannerAdInfo defaultBanner = new BannerAdInfo();
			defaultBanner.setResourceId(R.drawable.ic_default_banner);
			mBannerAdInfoList.add(defaultBanner);
		}
		mAdView.setImageResources(mBannerAdInfoList, mAdCycleViewListener);
		// The starting item is 100 times the banner count, for example 300 for three banners.
		mAdView.setCurrentItem(100 * mBannerAdInfoList.size());
		if (mBannerAdInfoList.size() > 1) {
			mAdView.setVisibility(View.VISIBLE);
			mImgviewSingleAdView.setVisibility(View.GONE);
		} else if (mBannerAdInfoList.size() == 1) {
			mAdView.setVisibility(View.GONE);
			mImgviewSingleAdView.setVisibility(View.VISIBLE);
			loadSingleAdView(mBannerAdInfoList.get(0));
		}
	}
	
	/**
	 * A banner with no image URL is the default one and shows its drawable. Otherwise the path is
	 * just the banner name, since savePath is empty. If that file exists and ends in .jpg, .png or
	 * .jpeg, it is decoded with mOptions; an existing file with another suffix changes nothing. A
	 * missing file is loaded from the URL through HttpPostRequestCommon, with the default banner
	 * as placeholder and error image.
	 */
	private void loadSingleAdView(BannerAdInfo bannerAdInfo) {
        if (StringUtils.isEmpty(bannerAdInfo.getBannerImageUrl())) {
            mImgviewSingleAdView.setImageResource(bannerAdInfo.getResourceId());
        } else {
            String savePath = "";
            String path = savePath + bannerAdInfo.getBannerName();
            File file = new File(path);
            if (file.exists()) {
                if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(path);
                        // decodeStream returns null when the data can't be decoded, and
                        // setImageBitmap(null) then clears the view.
                        Bitmap bitmap = BitmapFactory.decodeStream(fis, null, mOptions);
                        mImgviewSingleAdView.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // Both branches make the same call, whatever isHttpUrl returns.
                if (GeneralUtil.isHttpUrl(bannerAdInfo.getBannerImageUrl())) {
                    mHttpPostRequestCommon.loadImageForSingleWithCache(mImgviewSingleAdView,
                            bannerAdInfo.getBannerImageUrl(), R.drawable.ic_default_banner,
                            R.drawable.ic_default_banner, savePath, bannerAdInfo.getBannerImageUrl());
                } else {
                    mHttpPostRequestCommon.loadImageForSingleWithCache(mImgviewSingleAdView,
                            bannerAdInfo.getBannerImageUrl(), R.drawable.ic_default_banner,
                            R.drawable.ic_default_banner, savePath, bannerAdInfo.getBannerImageUrl());
                    }
                }
            }
	}


    /**
     * Turns a banner's jump type into a WebViewActivity launch and its parameters: type 1 sends
     * goodsId, 2 sends channelName and channelId, 3 sends shopId, and 4 sends searchValue,
     * channelId and shopId. Type 5 uses the skip name itself as the URL, with
     * IS_INTERNAL_H5_WEBVIEW false. Any other type opens nothing.
     */
    private void startAdActivity(BannerAdInfo bannerAdInfo) {
	    try {
	        // 请求参数
	        JSONObject requestParamObject = new JSONObject();
	        // 请求地址
	        String webviewUrl = "";
	        boolean isWebViewJump = false;
	        boolean isIntenalH5Webview = false;
	        boolean isHasNativeTitle = true;
	        // 1.商品详情，2.商城频道，3.店铺，4.搜索,5web)
	        switch (bannerAdInfo.getJumpType()) {
            case "1":
                isWebViewJump = true;
                isIntenalH5Webview = true;
                requestParamObject.put("goodsId", bannerAdInfo.getId());
                webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_DETAIL;
                break;
            case "2":
                isWebViewJump = true;
                isIntenalH5Webview = true;
                requestParamObject.put("channelName", bannerAdInfo.getSkipName());
                requestParamObject.put("channelId", bannerAdInfo.getId());
                webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_MORE;
                break;
            case "3":
                isWebViewJump = true;
                isIntenalH5Webview = true;
                requestParamObject.put("shopId", bannerAdInfo.getId());
                webviewUrl = Constants.PARK_SHOP_INFO;
                break;
            case "4":
                isWebViewJump = true;
                isIntenalH5Webview = true;
                requestParamObject.put("searchValue", bannerAdInfo.getSkipName());
                requestParamObject.put("channelId", bannerAdInfo.getId());
                requestParamObject.put("shopId", bannerAdInfo.getShopId());
                webviewUrl = Constants.MAIN_MALL_SHOP_CHANNEL;
                break;
            case "5":
                isWebViewJump = true;
                isIntenalH5Webview = false;
                isHasNativeTitle = true;
                webviewUrl = bannerAdInfo.getSkipName();
                break;
            default:
                isWebViewJump = false;
                break;
            }

	        if (isWebViewJump) {
	            Intent webViewIntent = new Intent();
	            webViewIntent.setClass(getActivity(), WebViewActivity.class);
	            webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
	            webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
	            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", isHasNativeTitle);
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", isIntenalH5Webview);
	            webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            getActivity().startActivity(webViewIntent);
	        }

	    } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Five-minute refresh of the parking cards, with REFRESH_PARKING_DATA_TIME at 300,000 ms. The
     * timer and the task are created together and cleared together, so the null test in
     * startRefreshParkingDataTimer can tell whether one is running.
     */
    private Timer freshTimer;
	TimerTask freshTask;
	private static final long REFRESH_PARKING_DATA_TIME = 300000;
	
	private void startRefreshParkingDataTimer() {
        if (freshTimer == null && freshTask == null) {
            freshTimer = new Timer();
            freshTask = new TimerTask() {

                @Override
                public void run() {
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }


                }
            };
            // There is no initial delay. The first what=2 message is sent as soon as the timer
            // thread runs, then one every 300,000 ms.
            freshTimer.schedule(freshTask, 0, REFRESH_PARKING_DATA_TIME);
        }
    }
	
	 /**
	  * Card rotation timer, ticking every 5000 ms. Like the refresh pair, both fields are null
	  * while it is stopped.
	  */
	 private Timer timer;
	    TimerTask task;
	 private final static long TIME = 5000;
	    /**
	     * Does nothing when a rotation timer already exists, so repeated replies with two or more
	     * cards keep a single timer.
	     */
	    private void startTimer() {
	        if (timer == null && task == null) {
	            timer = new Timer();
	            task = new TimerTask() {

	                @Override
	                public void run() {
	                    if (handler != null) {
	                        Message message = new Message();
	                        message.what = 1;
	                        handler.sendMessage(message);
	                    } 
	                }
	            };
	            timer.schedule(task, 0, TIME);
	        }
	    }
	    /**
	     * Passes both timers' ticks to the Handler's looper: what 1 is a rotation tick and what 2
	     * a refresh tick. Example with three cards: successive rotation ticks show cards 0, 1, 2,
	     * 0. The dot row is rebuilt on each tick, at the larger size when the position is 0 and
	     * the smaller size otherwise.
	     */
	    Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            if (msg.what == 1) {
	            	mViewPageParkingStatus.setCurrentItem(mInParkingCurrentPosition);
	            	setImageResources(mInParkingCurrentPosition);
	            	mInParkingCurrentPosition++;
	            	// Wraps back to the first card after the last one, using itemCount from the
	            	// latest parking reply.
	            	if (mInParkingCurrentPosition > itemCount -1) {
	            		mInParkingCurrentPosition = 0;
					}
	            } else if (msg.what == 2) {
	            	queryParkingStatus();
				}
	        }
	    };
	    /**
	     * Cancels the rotation timer and nulls both fields so startTimer can create a new one
	     * later.
	     */
	    private void stopTimer() {
	        if (timer != null) {
	            timer.cancel();
	            timer = null;
	        }
	        if (task != null) {
	            task.cancel();
	            task = null;
	        }
	    }
	    
	/**
	 * Called when a reply has no cards and from onDestroy. Nulling both fields lets a later
	 * non-empty reply start the refresh again.
	 */
	private void stopRefreshParkingDataTimer() {
	        if (freshTimer != null) {
	            freshTimer.cancel();
	            freshTimer = null;
	        }
	        if (freshTask != null) {
	            freshTask.cancel();
	            freshTask = null;
	        }
	    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The repeating timers, the location client and the geocoder are stopped here so they stop
		// posting once the fragment is gone. The EventBus registration made in initView is released
		// just above.
		stopTimer();
		stopRefreshParkingDataTimer();
		if (chargeTimer != null) {
			chargeTimer.cancel();
		}
		if (mInParkingPagerAdapter != null) {
			mInParkingPagerAdapter.cancelTimer();
		}
		mLocationClient.stop();
		mSearch.destroy();
	}

}

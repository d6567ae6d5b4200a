/*
 * Keeps process-wide session and location state, and starts the third-party SDKs once the user has
 * accepted the privacy policy. On creation it builds the push message handler, loads the login
 * fields from preferences and reads the persisted flags. It then calls initSDK, which does nothing
 * until the privacy flag is set. The login fields (token, md5 key, user JSON, login parameter,
 * push client id) and the login flag are static, so every caller sees the same values. Most other
 * values live only in memory and are set by callers. Push messages arrive through sendMessage,
 * pass to DemoHandler and then to doMsgCode, which opens a web page, posts EventBus events or sets
 * a stored flag.
 */
package com.galsatix.jctc.base;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.bean.ParkingDetailInfo;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.NewYearRedEnvelopesEvent;
import com.galsatix.jctc.event.ParkingingEvent;
import com.galsatix.jctc.helper.JsHelper;
import com.galsatix.jctc.util.IdentificationUtils;
import com.galsatix.jctc.util.StringUtils;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import io.dcloud.application.DCloudApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class GlobalApplication extends DCloudApplication {

	/**
	 * @function:用途：判断是否已登录
	 */
	private static boolean isLogin = false;
	/**
	 * @function:用途：推送clientid
	 */
	private static String clientId = "";

	/**
	 * @function:用途：token值
	 */
	private static String token = "";

	/**
	 * @function:用途：md5值
	 */
	private static String md5Key = "";

	/**
	 * @function:用途：使用json保存用户信息
	 */
	private static String userInfo = "";

	/**
	 * @function:用途:定位纬度
	 */
	private double locationLatitude;

	/**
	 * @function:用途:定位经度
	 */
	private double locationLongtitude;

	private ParkingDetailInfo mEndParkInfo;

	private double roadsLatitude;

	private double roadsLongtitude;

	/**
	 * @function:用途:定位信息的提供者名称
	 */
	private String locationCity = "";

	public static boolean hasMyDot = false;

	/**
	 * Gates push code 40001 in doMsgCode: while this is false, that code is ignored and neither
	 * the stored flag nor the event changes.
	 */
	public static boolean isClose = true;

	private String locationAddress = "";

	private String locationRegion = "";

	public static boolean showTipOverTime = true;

	/**
	 * @function:用途:搜索地址信息
	 */
	private String serachLocationAddress = "";

	/**
	 * @function:用途:用户ID
	 */
	private String userId = "noLoginUserId";

	/**
	 * @function:用途:是否正在停车
	 */
	private boolean isParking = false;

	private String cftH5Url = "";

	private String userTel = "";

	private String userMoneyCount = "";
	private String userMoneyLevel = "";
	private String userBalance = "";
	private String UserCoupon = "";
	private String UserUnReadMsgCount = "";
	private String userNickName = "";

	public static boolean isOpenMall = false;

	/**
	 * @function:用途:是否已展示隐私政策，决定是否初始化第三方SDK
	 */
	public static boolean whetherShowAppPrivacyPolicy;
	public static boolean hadShowCarDialog = false;

	/**
	 * @function:用途:设备标识
	 */
	public static String deviceId = "";


	/**
	 * @function:用途:Bugly是否使用调试模式
	 */
	private boolean isDebug = true;

	/**
	 * @function:用途:推送消息处理器
	 */
	private static DemoHandler handler;

	/**
	 * @function:用途:Bugly应用ID
	 */
	private String appID = "YOUR_BUGLY_APP_ID";

	/**
	 * @function:用途:用户名
	 */
	private String userName = "";

	/**
	 * @function:用途:记录超时的订单ID
	 */
	private String parkingOverTimeOrderId = "";

	/**
	 * @function:用途:是否需要加载配置
	 */
	public static boolean whetherLoadConfiguration;

	/**
	 * Loaded from LOGINPARAMETER by reloadPreferences and blanked by clearPreferences;
	 * setLoginParamter changes only this field.
	 */
	private static String loginParameter;

	/**
	 * @function:用途:微信识别属性(唯一)
	 */
	private String openId = "";

	/**
	 * @function:用途:IWXAPI 是第三方app和微信通信的openapi接口
	 */
	public static IWXAPI api;

	/**
	 * Null until initSDK has passed the privacy check and created the instance, so a caller
	 * reached before that gets null.
	 */
	public static IWXAPI getApi() {
		return api;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		//创建推送消息处理器
		if (handler == null) {
			// Static and built only once. The no-argument Handler constructor binds it to the
			// calling thread's Looper, which is the main thread in onCreate, so handleMessage runs
			// there.
			handler = new DemoHandler();
		}
		//加载配置文件
		reloadPreferences();
		// Must run before initSDK, because it loads the privacy flag that initSDK checks and the
		// stored deviceId whose emptiness decides whether a new one is generated.
		readConfigurations();
		//初始化第三方SDK
		initSDK();
	}

	public void initSDK() {
		// Nothing is initialised until the privacy flag is true. Since onCreate calls initSDK only
		// once, a caller that later sets the flag has to invoke initSDK again.
		if (!whetherShowAppPrivacyPolicy){
			return;
		}
		//LitePal 初始化
		LitePal.initialize(this);

		/***
		 * 初始化百度地图SDK
		 */
		SDKInitializer.initialize(this);

		JsHelper.setContext(this);

		initImageLoader();
		Fresco.initialize(this);

		// Reads only a cached fix and requests no updates, so the coordinates stay at 0.0 when
		// nothing is cached.
		queryLocationData();
		// 获取deviceId
		if (StringUtils.isEmpty(deviceId)) {
			// Generated only when none was stored, then written back, so later starts reuse the
			// same id.
			deviceId = IdentificationUtils.getPhoneSign(this);
			PreferencesUtils.putAppString(GlobalApplication.getInstance(), "DEVICE_ID",
					deviceId);
		}

		//bugly注册
		initBugly();
		//微信分享

		api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		//umeng shared
		UMConfigure.init(this,"YOUR_UMENG_APP_KEY"
				,"umeng",UMConfigure.DEVICE_TYPE_PHONE,"");
		PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		UMShareAPI.get(this);

	}

	/**
	 * @return void
	 * @Title readConfigurations
	 * @Description 读取配置文件
	 */
	private void readConfigurations() {
		deviceId = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "DEVICE_ID", "");
		whetherShowAppPrivacyPolicy = PreferencesUtils.getAppBoolean(GlobalApplication.getInstance(), "WHETHER_SHOW_APPPRIVACYPOLICY", false);
		parkingOverTimeOrderId = PreferencesUtils.getAppString(this, "PARKING_OVER_TIME_ORDERID", "");
		// Cleared on every start, so the flag is true only after a 40001 message arrives during
		// this run.
		PreferencesUtils.putAppBoolean(this, "NEW_YEAR_RED_ENVELOPES_STATUS",false);
		whetherLoadConfiguration = PreferencesUtils.getAppBoolean(this, "WHETHERORNOT_LOAD_CONFIGURATION", false);
	}

	/**
	 * @return void
	 * @Title reloadPreferences
	 * @Description 加载配置文件
	 */
	public static void reloadPreferences() {
		clientId = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "PUSH_CLIENTID_FLAG");
		md5Key = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "MD5KEY");
		token = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "TOKEN");
		userInfo = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "USERINFO");
		loginParameter = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "LOGINPARAMETER");
		// Logged in only when md5Key, userInfo and token are all non-empty. For example, token
		// "abc" with a userInfo JSON but md5Key "" gives false. clientId and loginParameter do not
		// affect it.
		isLogin = ((!StringUtils.isEmpty(md5Key)) && (!StringUtils.isEmpty(userInfo)) && (!StringUtils.isEmpty(token)));
	}

	public String getUserName() {
		try {
			// Parses userInfo on each call. If it is not valid JSON (for example "" after
			// clearPreferences) or lacks userName, the exception is printed and the last cached
			// name, initially "", is returned.
			JSONObject user = new JSONObject(userInfo);
			userName = user.getString("userName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userName;
	}

	/**
	 * @return void
	 * @Title clearPreferences
	 * @Description 清除配置文件
	 */
	public static void clearPreferences() {
		PreferencesUtils.putAppString(GlobalApplication.getInstance(), "MD5KEY", "");
		PreferencesUtils.putAppString(GlobalApplication.getInstance(), "TOKEN", "");
		PreferencesUtils.putAppString(GlobalApplication.getInstance(), "USERINFO", "");
		PreferencesUtils.putAppString(GlobalApplication.getInstance(), "LOGINPARAMETER", "");
		// Re-reading the blanked values empties the static session fields and makes isLogin false.
		// PUSH_CLIENTID_FLAG is not blanked, so clientId is kept.
		reloadPreferences();
	}

	/**
	 * 查询地理位置
	 */
	private void queryLocationData() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		String provider = "";
		// Only enabled providers are listed. GPS is preferred over network; with neither, the
		// method returns and leaves the previous values.
		List<String> providers = locationManager.getProviders(true);
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else {
			return;
		}
		// May be null when the provider has no cached fix, and then the fields are left unchanged.
		Location location = locationManager.getLastKnownLocation(provider); // 获取最近一次的位置
		if (location != null) {
			locationLatitude = location.getLatitude(); // 纬度
			locationLongtitude = location.getLongitude(); // 经度
			// locationCity receives the provider name, such as "gps" or "network", not a city.
			locationCity = location.getProvider(); // 位置提供者名称
		}
	}

	public static boolean isWhetherShowAppPrivacyPolicy() {
		return whetherShowAppPrivacyPolicy;
	}

	public void setWhetherShowAppPrivacyPolicy(boolean whetherShowAppPrivacyPolicy) {
		GlobalApplication.whetherShowAppPrivacyPolicy = whetherShowAppPrivacyPolicy;
		// Persisted so that readConfigurations restores it at the next start; this setter does not
		// call initSDK itself.
		PreferencesUtils.putAppBoolean(this, "WHETHER_SHOW_APPPRIVACYPOLICY", whetherShowAppPrivacyPolicy);
	}

	public double getRoadsLatitude() {
		return roadsLatitude;
	}

	public void setRoadsLatitude(double roadsLatitude) {
		this.roadsLatitude = roadsLatitude;
	}

	public double getRoadsLongtitude() {
		return roadsLongtitude;
	}

	public void setRoadsLongtitude(double roadsLongtitude) {
		this.roadsLongtitude = roadsLongtitude;
	}

	public String getParkingOverTimeOrderId() {
		return parkingOverTimeOrderId;
	}

	public void setParkingOverTimeOrderId(String parkingOverTimeOrderId) {
		this.parkingOverTimeOrderId = parkingOverTimeOrderId;
		// Persisted under PARKING_OVER_TIME_ORDERID, which readConfigurations loads at start.
		PreferencesUtils.putAppString(this, "PARKING_OVER_TIME_ORDERID", parkingOverTimeOrderId);
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		// isLogin is static, so this changes the value every caller sees until the next
		// reloadPreferences recomputes it from stored values.
		this.isLogin = isLogin;
	}

	public double getLocationLatitude() {
		return locationLatitude;
	}

	public void setLocationLatitude(double locationLatitude) {
		this.locationLatitude = locationLatitude;
	}

	public double getLocationLongtitude() {
		return locationLongtitude;
	}

	public void setLocationLongtitude(double locationLongtitude) {
		this.locationLongtitude = locationLongtitude;
	}

	public String getLocationCity() {
		return locationCity;
	}

	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public String getLocationRegion() {
		return locationRegion;
	}

	public void setLocationRegion(String locationRegion) {
		this.locationRegion = locationRegion;
	}

	public String getLoginUserId() {
		try {
			JSONObject user = new JSONObject(userInfo);
			// Same pattern as getUserName: if parsing fails, the cached userId is returned, which
			// starts as "noLoginUserId".
			userId = user.getString("userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userId;
	}

	public ParkingDetailInfo getmEndParkInfo() {
		return mEndParkInfo;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String mClientId) {
		// Memory only; reloadPreferences replaces it with the stored PUSH_CLIENTID_FLAG value.
		clientId = mClientId;
	}

	public String getToken() {
		return token;
	}

	public String getMd5Key() {
		return md5Key;
	}

	public static void sendMessage(Message msg) {
		// Uses the handler created in onCreate, so it must not be called before onCreate has run.
		handler.sendMessage(msg);
	}

	public String getSerachLocationAddress() {
		return serachLocationAddress;
	}

	public void setSerachLocationAddress(String serachLocationAddress) {
		this.serachLocationAddress = serachLocationAddress;
	}

	public String getUserInfo() {
		return this.userInfo;
	}

	public boolean isParking() {
		return isParking;
	}

	public String getLoginParameter() {
		return loginParameter;
	}

	public void setLoginParamter(String loginParamter) {
		// Updates only the static field and is not persisted, so the next reloadPreferences brings
		// back the stored LOGINPARAMETER.
		this.loginParameter = loginParamter;
	}

	public void setIsParking(boolean isParking) {
		this.isParking = isParking;
	}

	public String getCftH5Url() {
		return cftH5Url;
	}

	public void setCftH5Url(String oTmpCftH5Url) {
		cftH5Url = oTmpCftH5Url;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getUserMoneyLevel() {
		return userMoneyLevel;
	}

	public void setUserMoneyLevel(String userMoneyLevel) {
		this.userMoneyLevel = userMoneyLevel;
	}

	public String getUserBalance() {
		return userBalance;
	}

	public void setUserBalance(String userBalance) {
		this.userBalance = userBalance;
	}

	public String getUserCoupon() {
		return UserCoupon;
	}

	public void setUserCoupon(String userCoupon) {
		UserCoupon = userCoupon;
	}

	public String getUserMoneyCount() {
		return userMoneyCount;
	}

	public void setUserMoneyCount(String userMoneyCount) {
		this.userMoneyCount = userMoneyCount;
	}

	public String getUserUnReadMsgCount() {
		return UserUnReadMsgCount;
	}

	public void setUserUnReadMsgCount(String userUnReadMsgCount) {
		this.UserUnReadMsgCount = userUnReadMsgCount;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public static boolean isWhetherLoadConfiguration() {
		return whetherLoadConfiguration;
	}

	public void setWhetherLoadConfiguration(boolean whetherLoadConfiguration) {
		GlobalApplication.whetherLoadConfiguration = whetherLoadConfiguration;
		PreferencesUtils.putAppBoolean(this, "WHETHERORNOT_LOAD_CONFIGURATION", whetherLoadConfiguration);
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * what 0 carries a push payload as a JSON string and what 1 carries a new push client id;
	 * other values are ignored. As an inner class it calls doMsgCode and writes clientId directly.
	 */
	public class DemoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 推送透传消息
				case 0: {
					try {
						String oTmpMsgObject = (String) msg.obj;

						// A payload lacking msgCode or msgId, or an obj that is not a String,
						// throws and is caught below, so no action is taken.
						JSONObject oTmpJson = new JSONObject(oTmpMsgObject);
						String oTmpCode = oTmpJson.getString("msgCode");
						String oTmpMsgId = oTmpJson.getString("msgId");
						doMsgCode(oTmpCode, oTmpMsgId);
					} catch (Exception exception) {
						exception.printStackTrace();
					}

				}
				break;
				// 推送clientid
				case 1: {
					// Kept only in memory, as with setClientId.
					clientId = (String) msg.obj;
				}
				break;
				default:
					break;
			}
		}
	}

	private void doMsgCode(String aMsgCode, String aMsgId) {
		// Codes are compared as strings; any code not listed does nothing.
		switch (aMsgCode) {
			case "6000": {
				// Values are joined as they are. For example, msgId "42" gives WEBVIEW_MSG_URL +
				// "msgId=42&token=" + token + "&md5key=" + md5Key, so WEBVIEW_MSG_URL must end
				// where a query parameter can follow.
				String oTmpUrl = Constants.WEBVIEW_MSG_URL + "msgId=" + aMsgId + "&token=" + token + "&md5key=" + md5Key;
				final Intent oTmpIntent = new Intent();
				oTmpIntent.setClass(this, WebViewActivity.class);
				oTmpIntent.putExtra("WEBVIEW_URL_INTENT", oTmpUrl);
				oTmpIntent.putExtra("WEBVIEW_HAS_NATIVE_BACK", false);
				oTmpIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
				oTmpIntent.putExtra("WEBVIEW_UPDATE_TITLE_NAME", true);
				// Needed because the activity is started from the application context rather than
				// from an activity.
				oTmpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(oTmpIntent);
			}
			break;
			case "6001": {
				// Codes 6001 and 6004 post the same event type, carrying true and false
				// respectively, to ParkingingEvent subscribers.
				EventBus.getDefault().post(new ParkingingEvent(true));
			}
			break;
			case "6004": {
				EventBus.getDefault().post(new ParkingingEvent(false));
			}
			break;
			case "40001": {
				if(isClose){
					PreferencesUtils.putAppBoolean(this, "NEW_YEAR_RED_ENVELOPES_STATUS",true);
					EventBus.getDefault().post(new NewYearRedEnvelopesEvent(true));
				}
			}
			break;
			default:
				break;
		}
	}

	private void initImageLoader() {
		// The memory cache is 2 * 1024 * 1024 = 2,097,152 bytes and the disc cache is 50 MiB,
		// capped at 100 files. LIFO loads the most recently queued image first, and only one size
		// per image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100) // 缓存的文件数量
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
				.writeDebugLogs() // 输出图片加载日志
				.build();
		// ImageLoader.getInstance() users elsewhere depend on this init, so image loading waits
		// until the privacy flag lets initSDK run.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * bugly 注册
	 */
	private void initBugly() {
		Context context = getApplicationContext();
		// 获取当前包名
		String packageName = context.getPackageName();
		// 获取当前进程名
		String processName = getProcessName(android.os.Process.myPid());
		// 设置是否为上报进程
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// Crash reports are uploaded only from the process whose name equals the package name; a
		// null name from getProcessName is also accepted.
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		// 初始化Bugly
		CrashReport.initCrashReport(context, appID, isDebug, strategy);
	}


	/**
	 * 获取进程号对应的进程名
	 *
	 * @param pid 进程号
	 * @return 进程名
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			// cmdline holds the process name followed by NUL bytes, e.g. "com.example\0" for pid
			// 1234. trim() drops the trailing NULs because they are below the space character.
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		// Reached only when reading threw; the finally block has already closed the reader.
		return null;
	}

}

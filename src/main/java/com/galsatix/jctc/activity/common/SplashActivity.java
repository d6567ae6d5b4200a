/*
 * Runs the launch screen: it requests banner data of type "5" and, after a one-second delay,
 * either shows an advert with a skip button counting down from 3 or goes on to the main screen.
 * The request handler sets hasAdvertising and fills bannerAdInfo on the UI thread; the delayed
 * tick reads hasAdvertising, and a click on the advert uses bannerAdInfo to open a
 * WebViewActivity. Going to the main screen passes through startMain, which shows the privacy
 * dialog first if the application reports it has not been accepted.
 */
package com.galsatix.jctc.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.base.WebViewActivity;
import com.galsatix.jctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.BannerAdInfo;
import com.galsatix.jctc.callback.CommonHttpCallback;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.http.HttpUtils;
import com.galsatix.jctc.util.StringUtils;
import com.galsatix.jctc.view.BackDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：启动页面
 */
public class SplashActivity extends Activity implements OnClickListener{

	private Activity mActivity;

	/** 延迟时间 */
	private int delayTime = 3;
	/** 广告页面 */
	private RelativeLayout advertView;
	private Button delayTimeBtn;
	private GlobalApplication mContext;

	private ArrayList<String> localAdvertPath = new ArrayList<String>();

	private Handler handler = null;
	/**
	 * Set by the skip button and by onDestroy; the end of the countdown checks it before calling
	 * startMain.
	 */
	private boolean isGoToMain;

	/**
	 * Filled from the first advertList entry by the banner response; startAdActivity reads its
	 * jump type.
	 */
	private BannerAdInfo bannerAdInfo = null;
	/** 是否有广告 */
	private boolean hasAdvertising = false;
	private BackDialog mAppPrivacyPolicyDialog;
	/**
	 * Time in ms of the last back key in the privacy dialog; it starts at 0, so the first press
	 * shows the toast and a second within 2000 ms exits.
	 */
	private  long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		this.advertView = (RelativeLayout) findViewById(R.id.advert_view);
		this.delayTimeBtn = (Button) findViewById(R.id.delay_time_btn);
		bannerAdInfo = new BannerAdInfo();
		mActivity = this;
		this.mContext = (GlobalApplication) getApplicationContext();

		initData();
		initListener();

	}

	/**
	 * 描述：加载数据
	 */
	private void initData() {
		// A Handler created here uses the main thread's looper, so the delayed runnable runs on
		// the main thread.
		handler = new Handler();
		// 启动广告: onCreate, onStart and onResume run in one main-thread message, so the answer is
		// handled after onResume has reset hasAdvertising, and the ticks below see it.
		queryAdData();
		// The first tick comes after 1000 ms; hasAdvertising is true then only if the banner reply
		// has been handled with code "200".
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				delayTimeBtn.post(new Runnable() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A splash left by back (finishing or destroyed) opens nothing.
								if (isFinishing()) {
									return;
								}
								// Without an advert, the first tick goes straight to startMain and
								// posts no further tick.
								if (hasAdvertising) {
									advertView.setVisibility(View.VISIBLE);
									delayTimeBtn.setVisibility(View.VISIBLE);
									// 倒计时,3秒后跳到主页面
									if (delayTime > 0) {
										// Each tick shows the count and reposts itself after 1000
										// ms. Trace: ticks at about 1, 2 and 3 seconds show 3, 2
										// and 1; the tick at about 4 seconds sees 0 and calls
										// startMain unless isGoToMain is set.
										delayTimeBtn.setText(delayTime + "  跳过");
										delayTime--;
										delayTimeBtn.postDelayed(this, 1000);
									} else {
										// 界面跳转主界面
										if (!isGoToMain) {
											startMain();
										}
									}
								} else {
									delayTimeBtn.setVisibility(View.GONE);
									startMain();
								}
							}
						});
					}
				});
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On a later resume this clears the flag, so the next countdown tick goes to the no-advert
		// branch and calls startMain.
		hasAdvertising = false;
	}

	/**
	 * Builds a non-cancelable consent dialog: both links open web pages, the negative button only
	 * shows a toast, the positive one records consent and continues, and back presses go to the
	 * double-press exit check.
	 */
	private void showUserPrivacyPolicyDialog() {
		mAppPrivacyPolicyDialog = new BackDialog(this,R.style.Translucent_NoTitle);
		View view = View.inflate(this, R.layout.dialog_app_privacy_policy, null);
		mAppPrivacyPolicyDialog.setCancelable(false);

		TextView mTvAgreementPage = (TextView) view.findViewById(R.id.tv_agreement_page);
		TextView mTvPrivacyPage = (TextView) view.findViewById(R.id.tv_privacy_page);
		Button btnNegative = (Button) view.findViewById(R.id.btn_negative);
		Button btnPositive = (Button) view.findViewById(R.id.btn_positive);

		mTvAgreementPage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent webViewIntent = new Intent();
				webViewIntent.setClass(mContext, WebViewActivity.class);
				webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.AGREEMENT_PAGE);
				webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
				webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
				webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(webViewIntent);
			}
		});

		mTvPrivacyPage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent webViewIntent = new Intent();
				webViewIntent.setClass(mContext, WebViewActivity.class);
				webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.PRIVACY_PROTOCOL_PAGE);
				webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
				webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
				webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(webViewIntent);
			}
		});

		btnNegative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "点击“同意”后方可使用本软件", Toast.LENGTH_SHORT).show();
			}
		});
		btnPositive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAppPrivacyPolicyDialog.dismiss();
				// Set before startMain, which reads this flag and would show the dialog again if
				// it were still false.
				mContext.setWhetherShowAppPrivacyPolicy(true);
				mContext.initSDK();
				startMain();
			}
		});

		mAppPrivacyPolicyDialog.setDialogOnKeyDownListener(new BackDialog.DialogOnKeyDownListener() {
			@Override
			public void onKeyDownListener(int keyCode, KeyEvent event) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					exitApp();
				}
			}
		});

		mAppPrivacyPolicyDialog.show();
		mAppPrivacyPolicyDialog.setContentView(view);
	}

	private void exitApp(){
		// Ends the whole process, not only this activity.
		System.exit(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.advert_view:
				startAdActivity();
				break;
		}
	}

	/**
	 * 启动广告页面
	 */
	private void startAdActivity() {
		try {
			JSONObject requestParamObject = new JSONObject();
			String webviewUrl = "";
			boolean isIntenalH5Webview = false;
			boolean isHasNativeTitle = true;
			boolean isWebViewJump = false; // 是否跳转到 WebViewActivity

			// Jump types "1" to "4" open internal H5 pages with the banner's ids as JSON
			// parameters; "5" opens skipName itself as the URL; any other type opens nothing.
			// Example: type "3" with id 7 sends {"shopId":"7"} to PARK_SHOP_INFO.
			switch (bannerAdInfo.getJumpType()) {
				case "1":
					requestParamObject.put("goodsId", bannerAdInfo.getId());
					webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_DETAIL;
					isIntenalH5Webview = true;
					isWebViewJump = true;
					break;
				case "2":
					requestParamObject.put("channelName", bannerAdInfo.getSkipName());
					requestParamObject.put("channelId", bannerAdInfo.getId());
					webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_MORE;
					isIntenalH5Webview = true;
					isWebViewJump = true;
					break;
				case "3":
					requestParamObject.put("shopId", bannerAdInfo.getId());
					webviewUrl = Constants.PARK_SHOP_INFO;
					isIntenalH5Webview = true;
					isWebViewJump = true;
					break;
				case "4":
					requestParamObject.put("searchValue", bannerAdInfo.getSkipName());
					requestParamObject.put("channelId", bannerAdInfo.getId());
					requestParamObject.put("shopId", bannerAdInfo.getShopId());
					webviewUrl = Constants.MAIN_MALL_SHOP_CHANNEL;
					isIntenalH5Webview = true;
					isWebViewJump = true;
					break;
				case "5":
					isIntenalH5Webview = false;
					webviewUrl = bannerAdInfo.getSkipName();
					isWebViewJump = true;
					isHasNativeTitle = true;
					break;
				default:
					isWebViewJump = false;
					break;
			}
			if (isWebViewJump) {
				Intent webViewIntent = new Intent();
				webViewIntent.setClass(SplashActivity.this, WebViewActivity.class);
				webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
				// For type "5" no parameters are put, so this is "{}".
				webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
				webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", isIntenalH5Webview);
				webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", isHasNativeTitle);
				webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(webViewIntent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a 2xx, non-empty reply with code "200" can set hasAdvertising, and only the first
	 * advertList entry is read.
	 */
	private void queryAdData() {
		try {
			JSONObject requestJsonObject = new JSONObject();
			requestJsonObject.put("type", "5");

			HttpUtils.sendHttpRequest(Constants.QUERY_BANNER_DATA_URL, requestJsonObject.toString(),
					new CommonHttpCallback() {
						@Override
						public void onFailure(Call call, IOException e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hasAdvertising = false;
								}
							});
						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							if (!response.isSuccessful()) {
								response.close();
								// Throwing here leaves hasAdvertising unchanged.
								throw new IOException("Unexpected code " + response);
							}
							final String responseData = response.body().string();
							if (!StringUtils.isEmpty(responseData)) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											JSONObject responseObject = new JSONObject(responseData);
											if (StringUtils.isEquals(responseObject.getString("code"),
													"200")) {
												// Set before the fields are parsed; the catch below
												// sets it back to false if any field is missing.
												hasAdvertising = true;
												String responseDataStr = responseObject.getString("data");

												JSONObject responseData = new JSONObject(responseDataStr);
												// advertList is itself a JSON string; an empty list
												// makes getJSONObject(0) throw, which the catch
												// turns into no advert.
												JSONArray advertList = new JSONArray(responseData.getString("advertList"));
												
												JSONObject responseDataObject = advertList.getJSONObject(0);
												
												bannerAdInfo.setBannerImageUrl(responseDataObject.getString("picUrl"));
												bannerAdInfo.setBannerName(responseDataObject.getString("name"));
												bannerAdInfo.setId(responseDataObject.getString("id"));
												bannerAdInfo.setSkipName(responseDataObject.getString("skipName"));
												bannerAdInfo.setJumpType(responseDataObject.getString("type"));
												bannerAdInfo.setShopId(responseDataObject.getString("shopId"));
											} else {
												hasAdvertising = false;
											}
										} catch (Exception e) {
											e.printStackTrace();
											hasAdvertising = false;
										}
									}
								});
							}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			hasAdvertising = false;
		}

	}

	private void initListener() {
		advertView.setOnClickListener(this);
		delayTimeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isGoToMain stops the countdown's end from calling startMain a second time.
				startMain();
				isGoToMain = true;
			}
		});
	}

	@SuppressWarnings("static-access")
	private void startMain() {
		// While consent is missing, the dialog is shown and this activity stays open.
		if(!mContext.isWhetherShowAppPrivacyPolicy()){
			showUserPrivacyPolicyDialog();
		}else{
			final Intent intent = new Intent();
			intent.setClass(mContext, HomepageFragmentActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps a countdown tick that runs after destruction from calling startMain at the end of
		// the count.
		isGoToMain = true;
	}

}

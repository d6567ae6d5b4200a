/*
 * Hosts a single WebView page and serves as the native side of a JSON bridge with that page.
 * initData turns intent extras into a start URL, sometimes with an encoded session parameter, then
 * configures the WebView and loads it. The page calls invokeNative or checkUserLoginValid through
 * the "jstwebview" interface. Replies, payment outcomes, EventBus events and broadcast results go
 * back to the page as javascript:invokeJS(...) calls whose numeric "type" mirrors the request.
 * mCurrentUrl, isH5Back, the menu list and the pending file-chooser callbacks are written by the
 * WebView clients, the bridge and the key and click handlers, so the order of navigation, progress
 * and bridge calls decides what back and the title bar do. File uploads go from the chooser
 * callback through a source dialog to the camera or gallery and end in onActivityResult, which
 * answers the pending callback.
 */
package com.galsatix.jctc.activity.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.galsatix.jctc.R;
import com.galsatix.jctc.activity.ParkingShowActivity;
import com.galsatix.jctc.activity.PaymentActivity;
import com.galsatix.jctc.activity.SearchOpenRoadsActivity;
import com.galsatix.jctc.activity.SearchParkingActivity;
import com.galsatix.jctc.activity.SignPayActivity;
import com.galsatix.jctc.activity.findcar.FindTheCarActivity;
import com.galsatix.jctc.base.GlobalApplication;
import com.galsatix.jctc.bean.LatLonPointBean;
import com.galsatix.jctc.bean.LocationInfo;
import com.galsatix.jctc.bean.TipBean;
import com.galsatix.jctc.bean.WebviewMenuInfo;
import com.galsatix.jctc.common.Constants;
import com.galsatix.jctc.event.ReceiveGTIntentDataEvent;
import com.galsatix.jctc.event.RoadsBackEvent;
import com.galsatix.jctc.event.SignPayCloseEvent;
import com.galsatix.jctc.event.SurroundBackEvent;
import com.galsatix.jctc.event.WXShareResultEvent;
import com.galsatix.jctc.util.IdentificationUtils;
import com.galsatix.jctc.util.JsonUtils;
import com.galsatix.jctc.util.MapDecryptUtil;
import com.galsatix.jctc.util.MapUtils;
import com.galsatix.jctc.util.StringUtils;
import com.galsatix.jctc.util.T;
import com.galsatix.jctc.view.NavigationPopupWindow;
import com.galsatix.jctc.view.SharePopupWindow;
import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.jsjklibrary.utils.NetUtils;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.jsjklibrary.utils.StatusBarUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import io.dcloud.common.util.JSONUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseJSGoodActivity {

    /**
     * Used twice: as the Handler message that runs takePhoto on the main thread, and as the
     * request code whose onActivityResult branch forwards a SCAN_RESULT JSON string to the page.
     */
    private static final int START_ACTIVITY_SCAN_FLAG = 0;
    /**
     * Also used twice: as the request code for PaymentActivity, whose PAY_RESULT is passed back to
     * the page, and as the Handler message that copies the first menu entry's name into the title
     * bar menu.
     */
    private static final int START_PAY_ACTIVITY_FLAG = 1;

    /**
     * The gallery code and the camera code below both reach the same onActivityResult branch,
     * which answers the page's pending file-chooser callback.
     */
    private final static int REQUEST_CODE_ALBUM = 16;
    private final static int REQUEST_CODE_CAMERA = 17;
    /**
     * A separate code lets onRequestPermissionsResult pick out the camera permission reply.
     */
    private final static int REQUEST_CODE_PERMISSION_CAMERA = 18;


    /**
     * Set to null in onDestroy, and the lifecycle methods check for null before using it.
     */
    private WebView mWebView;
    /**
     * Application object cast from getApplicationContext. It supplies the session values (client
     * id, token, login state, location, open id) and is the Context for many startActivity calls,
     * which is why those intents add FLAG_ACTIVITY_NEW_TASK, the flag needed when starting from an
     * application Context.
     */
    private GlobalApplication mContext;

    /**
     * Last URL loaded or requested. initData sets it, then shouldOverrideUrlLoading and
     * onPageFinished overwrite it. It drives both refresh buttons and the URL check at the top of
     * invokeNative.
     */
    private String mCurrentUrl;
    /**
     * Read from the extras and false when absent. When true, initData inflates the title bar and
     * mTvTitle and mTvTitlebarMenu become non-null, so title updates test this flag first.
     */
    private Boolean isHasNativeTitle;
    private boolean isHasNativeBack;
    private boolean isUpdateTitleName;
    private String mTitleBarTitle;
    /**
     * When true, initData appends a URL-encoded "request" parameter with session data to the start
     * URL.
     */
    private boolean isInternalH5Webview;
    private String webviewParam;

    /**
     * Temp image path rebuilt by chooseAlbumPic each time the gallery is opened.
     */
    String compressPath = "";
    private ProgressBar mPgLoadingWebview;

    private RelativeLayout mRlNoNetwork;
    private RelativeLayout mRlQuestOuttime;
    private RelativeLayout mRlWebviewBack;
    private TextView mTvTitlebarMenu;
    private TextView mTvTitle;

    /**
     * WebView reference recorded by the navigation, page-finish and error callbacks. The timeout
     * refresh button reloads mCurrentUrl into it.
     */
    private WebView mReceiveErrorView;
    private ProgressDialog dialog;
    /**
     * Set by bridge type 21. While true, the next back key or title-bar back press goes to the
     * page as {"type":21} and does not navigate. It is cleared after that one use, on each
     * requested navigation, on the first progress update of a load, and when an error panel is
     * shown.
     */
    private boolean isH5Back;

    //微信分享：分享结果Type
    private String shareResultTypeStr;
    //自定义分享弹窗
    private SharePopupWindow mSharePopWindow;
    /**
     * Filled by bridge type 31. Only the first entry's name is shown, and only its callEvent is
     * sent back when the menu text is tapped.
     */
    private List<WebviewMenuInfo> mWebviewMenuList = new ArrayList<>();
    private boolean isCanBackHome;
    private NavigationPopupWindow navPop;
    /**
     * Route endpoints stored by showNavigationSheetDialog for its click listener. They keep their
     * earlier values, null at first, if the incoming JSON fails to parse.
     */
    private LatLonPointBean startBean = null;
    private LatLonPointBean endBean = null;
    private String startAdress;
    private String endAdress;
    /**
     * Registered at the start of initData and unregistered in onDestroy.
     */
    private ZFBPayReceiver mZFBPayReceiver;

    /**
     * Gate for onProgressChanged. While true, the next progress update resets isH5Back and clears
     * the menu text once; it is set back to true 200 ms after progress reaches 100.
     */
    private boolean canResetValue = true;
    private JSONObject mScanDataJsonObject;
    private String mCallUserLoginStr;

    /**
     * Registers with EventBus here; the matching unregister is in onDestroy. Without this
     * registration the onEventMainThread methods would receive nothing.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        setCustomView(R.layout.activity_normal_webview);
        EventBus.getDefault().register(this);

        mWebView = (WebView) findViewById(R.id.webview);
        mRlWebviewBack = (RelativeLayout) findViewById(R.id.rl_webview_back);
        mRlWebviewBack.setOnClickListener(this);

        mPgLoadingWebview = (ProgressBar) findViewById(R.id.pg_loading_webview);
        mRlNoNetwork = (RelativeLayout) findViewById(R.id.rl_no_newtork);
        mRlQuestOuttime = (RelativeLayout) findViewById(R.id.rl_quest_out_time);
        findViewById(R.id.btn_quest_refresh).setOnClickListener(this);
        findViewById(R.id.btn_network_quest_refresh).setOnClickListener(this);

    }

    /**
     * Expects the launching intent to carry extras with WEBVIEW_URL_INTENT, because getExtras()
     * and startsWith are called on them without a null check. The boolean flags default to false
     * when absent.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        registerZFBPayReceive();//支付宝支付监听
        mContext = (GlobalApplication) getApplicationContext();
        final String webviewUrl = getIntent().getExtras().getString("WEBVIEW_URL_INTENT");
        // 是否加载自定义的header
        isHasNativeTitle = getIntent().getExtras().getBoolean("WEBVIEW_HAS_NATIVE_TITLEBAR");
        //是否有系统返回按钮
        isHasNativeBack = getIntent().getExtras().getBoolean("WEBVIEW_HAS_NATIVE_BACK");
        //是否更该title的名称
        isUpdateTitleName = getIntent().getExtras().getBoolean("WEBVIEW_UPDATE_TITLE_NAME");
        mTitleBarTitle = getIntent().getExtras().getString("WEBVIEW_TITLEBAR_TITLE");

        isInternalH5Webview = getIntent().getExtras().getBoolean("IS_INTERNAL_H5_WEBVIEW");
        webviewParam = getIntent().getExtras().getString("WEBVIEW_PARAM_INTENT");
        if (!webviewUrl.startsWith("http://") && !webviewUrl.startsWith("https://") && !webviewUrl.startsWith("file://")) {
            mCurrentUrl = "file:///android_asset/apps/jstapp/www/" + webviewUrl;
        } else {
            mCurrentUrl = webviewUrl;
        }

        // The session values are merged into the JSON from WEBVIEW_PARAM_INTENT, or into a new
        // empty object when that extra is empty. The whole JSON text is then URL-encoded into one
        // "request" query value.
        if (isInternalH5Webview) {
            //内部使用H5为了传递参数
            JSONObject requestParamObject = null;
            try {
                if (StringUtils.isEmpty(webviewParam)) {
                    requestParamObject = new JSONObject();
                } else {
                    requestParamObject = new JSONObject(webviewParam);
                }

                requestParamObject.put("clientId", mContext.getClientId());
                requestParamObject.put("token", mContext.getToken());
                requestParamObject.put("primaryMechineCode", GlobalApplication.deviceId);
                requestParamObject.put("md5key", mContext.getMd5Key());
                requestParamObject.put("userInfo", mContext.getUserInfo());
                requestParamObject.put("loginParameter", mContext.getLoginParameter());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String utf8Param = "";
            try {
                // Encoding keeps braces, quotes and colons from breaking the URL; for example
                // {"a":1} becomes %7B%22a%22%3A1%7D.
                utf8Param = URLEncoder.encode(requestParamObject.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (mCurrentUrl.contains("?")) {
                mCurrentUrl += ("&request=" + utf8Param);
            } else {
                mCurrentUrl += ("?request=" + utf8Param);
            }
        }

        // The custom title bar is only inflated here, so mTvTitle and mTvTitlebarMenu stay null
        // without this flag. The Handler and the title callbacks guard on that.
        if (isHasNativeTitle) {
            setCustomTitleBar(R.layout.view_webview_titlebar);
            mTvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
            mTvTitlebarMenu = (TextView) findViewById(R.id.tv_titlebar_menu);
            findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
            mTvTitlebarMenu.setOnClickListener(this);
            mWebviewMenuList = new ArrayList<>();
        }

        if (isHasNativeBack) {
            mRlWebviewBack.setVisibility(View.VISIBLE);
        }

        dialog = new ProgressDialog(this);

        // Makes the status bar transparent with dark icons. The call after it sets
        // fitsSystemWindows on the first child of the content view, so the layout is padded below
        // the status bar and does not draw under it.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
        ViewCompat.setFitsSystemWindows(mContentView.getChildAt(0), true);

        // Settings and the JavaScript interface must be in place before the loadUrl below.
        // Otherwise the first page would load without JavaScript or the jstwebview bridge.
        initWebviewSettingParams();

        // 监听Webview 加载中的进度条
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // 如果不设置WebViewClient，请求会跳转系统浏览器
        mWebView.setWebViewClient(new MyWebViewClient());

        // Nothing loads for an empty URL; both refresh buttons test the same condition.
        if (!StringUtils.isEmpty(mCurrentUrl)) {
            mWebView.loadUrl(mCurrentUrl);
        }

    }

    /**
     * 初始化webview相关属性
     */
    private void initWebviewSettingParams() {

        // Remote WebView debugging is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        final WebSettings webSettings = mWebView.getSettings();
        String userAgent = webSettings.getUserAgentString(); // 获取UserAgent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTP subresources inside an HTTPS page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The suffix is appended with no separating space, so a page testing the agent has to look
        // for the substring "jst-jhy/1.1.3".
        webSettings.setUserAgentString(userAgent + "jst-jhy/1.1.3");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js打开窗口
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true); //是否允许在File域下执行Javascript访问其他源的内容
        webSettings.setAllowUniversalAccessFromFileURLs(true); // 是否允许在File域下执行Javascript访问其他源的内容

        // 支持viewport宽度
        webSettings.setUseWideViewPort(true);
        // 增加一个JavascriptInterface
        mWebView.addJavascriptInterface(this, "jstwebview");
        // Every load goes to the network and skips the HTTP cache. The "jstwebview" interface
        // added above exposes this activity's @JavascriptInterface methods to page scripts.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    /**
     * Only the camera request is handled. An empty result array, which comes back when the request
     * is interrupted, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults == null || grantResults.length == 0)
            return;
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {

            // Granted: continues to the camera the user picked in uploadPicture.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//点了接受相机权限
                takePhoto();  //拍照
            } else {
                // Denied: the chooser callback is answered exactly as for a cancelled capture, so
                // the page is not left waiting. A dialog then offers the app's page in system
                // settings.
                onActivityResult(REQUEST_CODE_CAMERA, RESULT_CANCELED, null); // 未拍照，与取消拍照一样答复页面
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("无法拍照")
                        .setMessage("您未授予拍照权限")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The package URI together with this settings action opens this
                                // app's detail page; NEW_TASK is added to the intent.
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package",getPackageName(), null));
                                startActivity(intent);
                            }
                        }).create();
                dialog.show();
            }

        }
    }

    // 首次请求头
    private ValueCallback<Uri> uploadMessage;
    // Android5.0以上请求头
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * 调出 h5 上传附件 dialog
     */
    public void uploadPicture() {
        // 创建AlertDialog对话框
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Each way out of this dialog must answer uploadMessage or uploadMessageAboveL. Back or
        // cancel answers null right here, while the camera and gallery answer in onActivityResult.
        dialog.setTitle("请选择图片上传方式");
        // 监听弹出的Dialog，点击返回键取消
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Sending null and dropping the callback lets the page open the file chooser again.
            @Override
            public void onCancel(DialogInterface dialog) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        });
        dialog.setPositiveButton("相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If an earlier photo was taken, its file is deleted on a worker thread, and
                // message START_ACTIVITY_SCAN_FLAG then brings control back to the Handler on the
                // main thread, which calls takePhoto. The first photo goes through the permission
                // check instead.
                if (!TextUtils.isEmpty(mLastPhothPath)) {
                    mThread = new Thread(new Runnable() {
                        public void run() {
                            File file = new File(mLastPhothPath);
                            if (file != null) {
                                file.delete();
                            }
                            mHandler.sendEmptyMessage(START_ACTIVITY_SCAN_FLAG);



                        }
                    });
                    mThread.start();
                } else {
                    // Without the camera permission a request is made, and takePhoto resumes from
                    // onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        takePhoto();
                    else
                         ActivityCompat.requestPermissions(WebViewActivity.this,
                            new String[]{Manifest.permission.CAMERA,}, REQUEST_CODE_PERMISSION_CAMERA);
                }
            }
        });
        // Gallery choice; the picked image comes back under REQUEST_CODE_ALBUM.
        dialog.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseAlbumPic();
            }
        });

        dialog.create().show();//显示对话框
    }

    /**
     * (交互图) 拍照 webview是无法操作相机及进行照片上传的,所以只能另写逻辑处理拍照事件
     *
     */
    private String mCurrentPhotoPath;
    /**
     * Set only after a successful capture in onActivityResult; the next camera choice deletes that
     * file first.
     */
    private String mLastPhothPath;//存储最后一张图片的地址，用于删除图片，防止重复上传同一张图片

    /**
     * Writes each capture to a fresh file, for example "<uuid>_upload.png" in the app's external
     * Pictures folder. mCurrentPhotoPath is set before the camera starts because onActivityResult
     * reads it to build the result URI; the returned intent is not used for the image.
     */
    private void takePhoto() {
        StringBuilder fileName = new StringBuilder();
        // 跳转到调用系统相机
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//拍照动作
        // 设置系统相机拍照后的输出路径
        // 创建临时文件
        fileName.append(UUID.randomUUID()).append("_upload.png");
        File mTmpFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName.toString());
        Uri photoURI = null;

        // 申请android 7.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
            try {
                //添加权限
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                photoURI = FileProvider.getUriForFile(mContext, "com.galsatix.jctc.fileProvider", mTmpFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {   //否则使用Uri.fromFile(file)方法获取Uri
            // Older versions receive the plain file URI.
            photoURI = Uri.fromFile(mTmpFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }

        mCurrentPhotoPath = mTmpFile.getAbsolutePath();
        startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
    }
    /**
     * (交互图) 请求本地相册
     */
    private void chooseAlbumPic() {

        // Prepares <external storage>/QWB/temp/compress.png: it creates the folder if needed and
        // removes any leftover file so no old image remains at that path.
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File compressDir = new File(compressPath);
        if (!compressDir.exists()) {
            compressDir.mkdirs();
        }
        compressPath += File.separator + "compress.png";
        File image = new File(compressPath);
        if (image.exists()) {
            image.delete();
        }
        // ACTION_PICK on the external image collection returns the chosen image's content URI as
        // the result intent's data.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, REQUEST_CODE_ALBUM);
    }

    /**
     * The super handler runs first. This switch then covers the two refresh buttons, the title-bar
     * back and menu, and the floating back button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // No-network refresh: reloads the last URL and hides the panel. The WebView becomes
            // visible again only when the title or page-finished callback sees a good title.
            case R.id.btn_network_quest_refresh:
                if (!StringUtils.isEmpty(mCurrentUrl)) {
                    mWebView.loadUrl(mCurrentUrl);
                    mRlNoNetwork.setVisibility(View.GONE);

                }
                break;
            // Timeout refresh reloads into mReceiveErrorView, the WebView recorded by the client
            // callbacks, and not through mWebView directly.
            case R.id.btn_quest_refresh:
                if (!StringUtils.isEmpty(mCurrentUrl)) {
                    mReceiveErrorView.loadUrl(mCurrentUrl);
                    mRlQuestOuttime.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_titlebar_back:
                // If the page asked to handle back (bridge type 21), it receives {"type":21} and
                // the flag is cleared, so a second press navigates normally unless the page sets
                // it again. Otherwise this goes back in history, or finishes on the first page.
                if (isH5Back) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject backObj = new JSONObject();
                                backObj.put("type", 21);
                                mWebView.loadUrl("javascript:invokeJS(" + backObj + ")");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    isH5Back = false;
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            // The floating back button always closes the activity and never goes back in history.
            case R.id.rl_webview_back:
                finish();
                break;
            // Sends {"type":31,"data":{"callEvent":...}} for the first menu entry. With an empty
            // list, get(0) throws, the catch swallows it, and nothing is sent.
            case R.id.tv_titlebar_menu:
                //更多按钮
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject dataObj = new JSONObject();
                            dataObj.put("callEvent", mWebviewMenuList.get(0).getCallEvent());
                            JSONObject menuInvokeObj = new JSONObject();
                            menuInvokeObj.put("type", 31);
                            menuInvokeObj.put("data", dataObj);
                            mWebView.loadUrl("javascript:invokeJS(" + menuInvokeObj.toString() + ")");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Worker that deletes the previous photo before a new capture; only the latest thread is
     * referenced.
     */
    private Thread mThread;

    /**
     * Called by page scripts as jstwebview.invokeNative(jsonString) on a WebView background
     * thread, not the main thread, so most replies are posted to mWebView. The JSON must hold an
     * int "type". Per-type fields are read with getString or getJSONObject, and a missing field or
     * malformed JSON throws JSONException, caught at the end, so the call does nothing more.
     */
    @JavascriptInterface
    public void invokeNative(String json) {

        try {
            JSONObject obj = new JSONObject(json);
            int type = obj.getInt("type");
            // A call goes on only when mCurrentUrl starts with
            // Constants.LOAD_LOCAL_HTML_COMMON_URL or has the same host as
            // Constants.CURRENT_WEBVIEW_URL. Otherwise it returns with no reply.
            L.e("invokeNative","invokeNative:"+json);
            // 只有本应用的 H5 页面（同一域名或内置页面）可调用原生方法
            if (!mCurrentUrl.startsWith(Constants.LOAD_LOCAL_HTML_COMMON_URL)
                    && !StringUtils.isEquals(Uri.parse(mCurrentUrl).getHost(), Uri.parse(Constants.CURRENT_WEBVIEW_URL).getHost())) {
                return;
            }
            switch (type) {
                // Type 1 replies with the location cached in the application object, as a
                // LocationInfo of type 1 serialized by JsonUtils.
                case 1:
                    //地图页面获取定位
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                LocationInfo locationInfo = new LocationInfo();
                                locationInfo.setType(1);

                                LocationInfo.Data data = locationInfo.new Data();
                                data.setLatitude(mContext.getLocationLatitude());
                                data.setLongitude(mContext.getLocationLongtitude());
                                data.setAddress(mContext.getLocationAddress());

                                locationInfo.setData(data);

                                String params = JsonUtils.toJson(locationInfo);
                                L.e("TAG", "locationInfo.toString():" + params);
                                mWebView.loadUrl("javascript:invokeJS(" + params + ")");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    break;
                // Type 2: "data" is a JSON string with start and end points, passed to
                // showNavigationSheetDialog.
                case 2:
                    //生活圈地图导航功能
                    L.e("TAG", "objType.getString(\"data\"):" + obj.getString("data"));
                    showNavigationSheetDialog(obj.getString("data"));
                    break;
                // Type 8 opens PaymentActivity with the "data" string unchanged. Its PAY_RESULT
                // comes back through onActivityResult under START_PAY_ACTIVITY_FLAG.
                case 8:
                    //跳转收银台界面
                    String chargeJson = obj.getString("data");
                    L.e("TAG", "objType.getString(\"data\"):" + chargeJson);
                    Intent payIntent = new Intent(mContext, PaymentActivity.class);
                    payIntent.putExtra("chargeJson", chargeJson);
                    payIntent.putExtra("isFromWebview", true);
                    startActivityForResult(payIntent, START_PAY_ACTIVITY_FLAG);

                    break;
                case 9:
                    //关闭整个H5的所有页面
                    this.finish();
                    break;
                // Type 12 measures the distance from data.start to data.end with
                // MapUtils.getLatLngDistance and replies {"type":12,"data":"<distance>"}, the
                // number sent as a string. Coordinates are read inside the posted runnable, so a
                // missing field only stops the reply.
                case 12:
                    final JSONObject poiData = obj.getJSONObject("data");
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject poiStart = poiData.getJSONObject("start");
                                JSONObject poiEnd = poiData.getJSONObject("end");
                                LatLng startLng = new LatLng(poiStart.getDouble("latitude"), poiStart.getDouble("longitude"));
                                LatLng endLng = new LatLng(poiEnd.getDouble("latitude"), poiEnd.getDouble("longitude"));

                                double distance = MapUtils.getLatLngDistance(startLng, endLng);
                                JSONObject distanceBackObj = new JSONObject();
                                distanceBackObj.put("type", 12);
                                distanceBackObj.put("data", String.valueOf(distance));
                                mWebView.loadUrl("javascript:invokeJS(" + distanceBackObj.toString() + ")");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                // Type 13 opens SignPayActivity with the URL from "data". The page is told
                // {"type":13,"data":1} whenever a SignPayCloseEvent arrives.
                case 13:
                    //签约
                    Intent signPayIntent = new Intent(mContext, SignPayActivity.class);
                    signPayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    signPayIntent.putExtra("url", obj.getString("data"));
                    mContext.startActivity(signPayIntent);
                    break;

                // Type 14 opens the parking search screen with action "js".
                case 14:

                    Intent searchIntent = new Intent(mContext, SearchParkingActivity.class);
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    searchIntent.putExtra("action", "js");
                    mContext.startActivity(searchIntent);
                    break;
                // Type 15 is a key/value store in the app preferences with its own check: it runs
                // only when mCurrentUrl's host equals the host of CURRENT_WEBVIEW_URL. Keys are
                // stored upper-cased, so "home" and "HOME" share one entry, but the reply echoes
                // the key as it was sent.
                case 15:
                    //生活圈值获取，修改或删除

                    try {
                        String h5UrlHost = new URL(mCurrentUrl).getHost();
                        String environmentUrlHost = new URL(Constants.CURRENT_WEBVIEW_URL).getHost();

                        if (StringUtils.isEquals(h5UrlHost, environmentUrlHost)) {
                            final String getDataKey = obj.getString("key");
                            String getDataKeyUpperCase = getDataKey.toUpperCase();
                            final String getDataValue;
                            String value = "";
                            // "value" is optional; without it, add and update store an empty
                            // string.
                            if (obj.has("value")) {
                                value = obj.getString("value");
                            }
                            String typeValue = obj.getString("operation");
                            switch (typeValue) {
                                // get reads the value now and replies on the main thread with
                                // {"type":15,"key":<key as sent>,"value":<stored value>}.
                                case "get":
                                    getDataValue = PreferencesUtils.getAppString(mContext, getDataKeyUpperCase);
                                    mWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject backObj = new JSONObject();
                                                backObj.put("type", 15);
                                                backObj.put("key", getDataKey);
                                                backObj.put("value", getDataValue);
                                                mWebView.loadUrl("javascript:invokeJS(" + backObj + ")");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    break;
                                // add and update share one path and also post
                                // SurroundBackEvent(true). remove writes an empty string instead
                                // of deleting the key, and posts nothing.
                                case "add":
                                case "update":

                                    PreferencesUtils.putAppString(mContext, getDataKeyUpperCase, value);
                                    EventBus.getDefault().post(new SurroundBackEvent(true));
                                    break;
                                case "remove":
                                    PreferencesUtils.putAppString(mContext, getDataKeyUpperCase, "");
                                    break;
                                default:
                                    break;
                            }

                            // Called for every operation value, unknown ones included, once the
                            // host matches.
                            GlobalApplication.reloadPreferences();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Type 17 opens the road search screen with action "js" and searchType "00".
                case 17:
                    //跳转市政道路附近停车场搜索页面
                    Intent roadSearchIntent = new Intent(mContext, SearchOpenRoadsActivity.class);
                    roadSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    roadSearchIntent.putExtra("action", "js");
                    roadSearchIntent.putExtra("searchType", "00");
                    mContext.startActivity(roadSearchIntent);
                    break;
                // Type 18 passes data.type as "mapType" to ParkingShowActivity; if a field is
                // missing, the catch here skips opening it.
                case 18:
                    //生活圈地图(附近精选优惠+找停车场+停车场列表)
                    try {
                        final JSONObject mapData = obj.getJSONObject("data");
                        //地图页面
                        Intent mapIntent = new Intent(mContext, ParkingShowActivity.class);
                        String mapType = mapData.getString("type");
                        mapIntent.putExtra("mapType", mapType);
                        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(mapIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Type 19 toggles the share popup. A call while it is showing only dismisses it
                // and ignores the new data; otherwise a new popup gets the data JSON text.
                case 19:
                    //生活圈分享
                    JSONObject shareDate = obj.getJSONObject("data");
                    if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
                        mSharePopWindow.dismiss();
                    } else {
                        mSharePopWindow = new SharePopupWindow(mContext, shareDate.toString(), true);
                        mSharePopWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
                        mSharePopWindow.setClippingEnabled(false);
                        mSharePopWindow.show(mContentView);
                        mSharePopWindow.setOnPopupWindowShareListener(new SharePopupWindow.OnPopupWindowShareListener() {
                            @Override
                            public void onPopupWindowShare() {
                            }
                        });


                    }
                    break;
                // Type 21 only sets isH5Back; the page gets the back event later from onKeyDown or
                // the title-bar back button.
                case 21:
                    isH5Back = true;
                    break;

                // Type 25 shows the first stored menu name again through Handler message 1,
                // without changing the list.
                case 25:
                    //右上角的点击事件
                    mHandler.sendEmptyMessage(START_PAY_ACTIVITY_FLAG);

                    break;
                // Type 26 replies {"type":26,"identification":...} using
                // IdentificationUtils.getPhoneSign.
                case 26:
                    //生活圈获取设备指纹
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String identification = IdentificationUtils.getPhoneSign(mContext);
                                JSONObject identificationBackObj = new JSONObject();
                                identificationBackObj.put("type", 26);
                                identificationBackObj.put("identification", identification);
                                mWebView.loadUrl("javascript:invokeJS(" + identificationBackObj.toString() + ")");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                // Type 27 starts third-party authorization for loginType "weixin" or "qq"; the uid
                // comes back as type 27 through authorization and getPlatformInfo.
                case 27:
                    //生活圈增加三方平台登录授权功能
                    String loginType = obj.getString("loginType");
                    authorization(loginType);

                    break;
                // Type 28 opens data.downLoadUrl with whatever app handles ACTION_VIEW for it.
                case 28:
                    JSONObject downloadObj = obj.getJSONObject("data");
                    String downLoadUrl = downloadObj.getString("downLoadUrl");
                    downLoadNewVersion(downLoadUrl);
                    break;

                // Type 29 opens the find-car screen. data.carNo must exist, because getString
                // throws otherwise and the catch below then skips opening.
                case 29:
                    //跳转找车界面
                    try {
                        JSONObject findCarObj = obj.getJSONObject("data");

                        String carNo = "";
                        if (!StringUtils.isEmpty(findCarObj.getString("carNo"))) {
                            carNo = findCarObj.getString("carNo");
                        }

                        Intent findCarIntent = new Intent(mContext, FindTheCarActivity.class);
                        findCarIntent.putExtra("carNo", carNo);
                        findCarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(findCarIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Type 30 pays through CcbPayPlatform with data.orderStr. The key test searches
                // the whole JSON text, so "orderStr" appearing anywhere, even inside a value,
                // leads to getString, which throws if it is not a key; the catch then skips
                // payment.
                case 30:
                    try {
                        JSONObject ccbPayObj = obj.getJSONObject("data");
                        String orderStr = "";
                        if (ccbPayObj.toString().contains("orderStr")) {
                            orderStr = ccbPayObj.getString("orderStr");
                        }


                        Platform ccbPayPlatform = new CcbPayPlatform.Builder()
                                .setActivity(this) // 设置当前activity
                                .setListener(new CcbPayResultListener() {

                                    // Success returns the SDK's result map as
                                    // {"type":30,"data":{...}}. Failure shows the message in a
                                    // toast and sends it as a string in "data".
                                    @Override
                                    public void onSuccess(Map<String, String> map) {
                                        //支付成功后的回调函数
                                        try {
                                            JSONObject ccbReturnData = new JSONObject();
                                            JSONObject data = new JSONObject(map);
                                            ccbReturnData.put("type", 30);
                                            ccbReturnData.put("data", data);
                                            L.d("ccbPayPlatform", ccbReturnData.toString());
                                            mWebView.loadUrl("javascript:invokeJS(" + ccbReturnData + ")");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailed(String s) {
                                        //支付失败后的回调函数
                                        try {
                                            T.showLong(mContext, s);
                                            JSONObject ccbReturnData = new JSONObject();
                                            ccbReturnData.put("type", 30);
                                            ccbReturnData.put("data", s);
                                            L.d("ccbPayPlatform", ccbReturnData.toString());
                                            mWebView.loadUrl("javascript:invokeJS(" + ccbReturnData + ")");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                })
                                .setParams(orderStr) // 传入参数
                                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY) // 传入支付方式 app支付或H5支付
                                .build();

                        ccbPayPlatform.pay();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Type 31 replaces the menu list from data.menuList, a JSON array passed as a
                // string, whose items need menuName, menuIcon and callEvent. The list is cleared
                // first, so an item missing a field leaves only the entries parsed before it, and
                // no Handler message is sent.
                case 31:
                    //更多按钮
                    mWebviewMenuList.clear();
                    JSONObject headerObj = obj.getJSONObject("data");
                    headerObj.getString("menuType");
                    JSONArray menuListArray = new JSONArray(headerObj.getString("menuList"));
                    if (menuListArray.length() > 0) {
                        for (int i = 0; i < menuListArray.length(); i++) {
                            JSONObject menuItemObj = menuListArray.getJSONObject(i);
                            WebviewMenuInfo webviewMenuInfo = new WebviewMenuInfo();
                            webviewMenuInfo.setMenuName(menuItemObj.getString("menuName"));
                            webviewMenuInfo.setMenuIcon(menuItemObj.getString("menuIcon"));
                            webviewMenuInfo.setCallEvent(menuItemObj.getString("callEvent"));
                            mWebviewMenuList.add(webviewMenuInfo);
                        }
                    }
                    // Message 1 runs on the main thread and shows the first entry's name as the
                    // menu text.
                    mHandler.sendEmptyMessage(START_PAY_ACTIVITY_FLAG);
                    break;
                // Type 32 clears the menu text through Handler message 2.
                case 32:
                    mHandler.sendEmptyMessage(2);
                    break;
                // Type 33 closes this screen, clears stored preferences, and opens a new
                // WebViewActivity on the login page with session parameters and the native title
                // bar. finish() only schedules the close, so the code below still runs.
                case 33:
                    //免密开通功能
                    this.finish();
                    // 清除Preferences
                    GlobalApplication.clearPreferences();

                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(this, WebViewActivity.class);
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN);
                    webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                    webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webViewIntent);
                    break;
                // Type 34: payType "CLOUDAPPPAY" passes the "tn" value from appPayRequest to
                // UPPayAssistEx.startPay. Any other payType goes to UnifyPayPlugin with channel
                // "01" for "APPWECHAT" and "02" for anything else, an empty payType included.
                case 34:
                    //银联支付

                    JSONObject unifyPayObj = obj.getJSONObject("data");

                    String appPayRequest = "";
                    String payType = "";
                    // As in type 30, these tests search the serialized text, not the key set; a
                    // key that is absent leaves an empty string.
                    if (unifyPayObj.toString().contains("appPayRequest")) {
                        appPayRequest = unifyPayObj.getString("appPayRequest");
                    }
                    if (unifyPayObj.toString().contains("payType")) {
                        payType = unifyPayObj.getString("payType");
                    }
                    // For CLOUDAPPPAY the appPayRequest string must itself be JSON, or a
                    // JSONException ends the call.
                    if (payType.equals("CLOUDAPPPAY")) {
                        JSONObject appPayRequestObj = new JSONObject(appPayRequest);

                        String tn = "";
                        if (appPayRequest.contains("tn")) {
                            tn = appPayRequestObj.getString("tn");
                        }

                        UPPayAssistEx.startPay(this, null, null, tn, "00");
                    } else {

                        UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(this);
                        UnifyPayRequest payRequest = new UnifyPayRequest();

                        if (payType.equals("APPWECHAT")) {
                            payRequest.payChannel = "01";
                        } else {
                            payRequest.payChannel = "02";
                        }

                        payRequest.payData = appPayRequest;

                        // The plugin's result code is shown in a toast and forwarded as
                        // {"type":34,"data":<resultCode>}.
                        payPlugin.setListener(new UnifyPayListener() {

                            @Override
                            public void onResult(String resultCode, String resultInfo) {

                                try {

                                    T.showLong(mContext, resultCode);
                                    JSONObject unifyPayReturnData = new JSONObject();
                                    unifyPayReturnData.put("type", 34);
                                    unifyPayReturnData.put("data", resultCode);

                                    mWebView.loadUrl("javascript:invokeJS(" + unifyPayReturnData + ")");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                        payPlugin.sendPayRequest(payRequest);
                    }
                    break;


                // Type 65 only checks that "data" parses as JSON, then launches the mini program
                // with the open id cached in the application object. The full incoming json is
                // passed because wxNoCodePay reads "data" from it itself.
                case 65:
                    //跳到免密代扣小程序支付停车费
                    new JSONObject(obj.getString("data"));
                    wxNoCodePay(json,mContext.getOpenId());
                    L.e("NoCodePay","json:"+json);
                    break;
                default:
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Gets an open id first: authorizes with WeChat through UMShareAPI, shows the progress dialog
     * while that runs, and on completion launches the mini program with the "openid" entry of the
     * result map. Error and cancel only close the dialog.
     */
    private void getOpenId(final String json){
        L.e("NoCodePay","getOpenId");
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SocializeUtils.safeShowDialog(dialog);
                L.e("NoCodePay","onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                L.e("NoCodePay","NoCodePay-getopenid-map:"+map);
                String openId = map.get("openid");
                wxNoCodePay(json,openId);

                SocializeUtils.safeCloseDialog(dialog);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                SocializeUtils.safeCloseDialog(dialog);
                L.e("NoCodePay","onError:"+throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                SocializeUtils.safeCloseDialog(dialog);
                L.e("NoCodePay","onCancel");
            }
        });
    }
    /**
     * Builds the mini-program path from data's mchid, plate_number, plate_color and trade_scene
     * (optString gives "" for any missing one) plus openId, then requests the release build
     * through the WeChat open SDK. Example: m1, o1, p1, c1, s1 give
     * "/pages/auth-creditpay/auth-creditpay?mchid=m1&openid=o1&plate_number=p1&plate_color=c1&trade_scene=s1".
     * The values are appended as given.
     */
    private void wxNoCodePay(String json,String openId){
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject wxJson = new JSONObject(obj.getString("data"));
            L.e("NoCodePay","wxJson:"+json);
            String path = "/pages/auth-creditpay/auth-creditpay?";
            String mchid = wxJson.optString("mchid");
            String plate_number = wxJson.optString("plate_number");
            String plate_color = wxJson.optString("plate_color");
            String trade_scene =wxJson.optString("trade_scene");

            String appId = "YOUR_WX_APP_ID";
            IWXAPI api =  WXAPIFactory.createWXAPI(this, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
            String reqPath = path+"mchid="+mchid+"&openid="+openId+"&plate_number="+plate_number +"&plate_color="+plate_color +"&trade_scene="+trade_scene ;
            L.e("NoCodePay-path:"+reqPath);
            req.path =reqPath;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 注册支付宝支付监听
     */
    private void registerZFBPayReceive() {

        // Listens for the one action string below. On Android 13 and later the receiver is
        // registered as not exported, so broadcasts from other apps do not reach it.
        mZFBPayReceiver = new ZFBPayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galsatix.lytc.aipayresult");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mZFBPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mZFBPayReceiver, filter);
        }
    }

    /**
     * 下载最新版本
     *
     * @param downLoadUrl 新版本下载地址
     */
    private void downLoadNewVersion(String downLoadUrl) {
        // Opens the URL with whatever app handles ACTION_VIEW for it; this activity does not
        // download it.
        Uri uri = Uri.parse(downLoadUrl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 微信分享的回调
     *
     * @param event
     */
    public void onEventMainThread(WXShareResultEvent event) {
    }

    /**
     * Push点透消息的回调
     *
     * @param event
     */
    public void onEventMainThread(ReceiveGTIntentDataEvent event) {

        // greenrobot EventBus calls onEventMainThread methods on the main thread. The push text is
        // still posted to the WebView and sent as {"type":3,"data":<text>}.
        final String pushMsg = event.getPushMsg();
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject pushObj = new JSONObject();
                    pushObj.put("type", 3);
                    pushObj.put("data", pushMsg);
                    mWebView.loadUrl("javascript:invokeJS(" + pushObj.toString() + ")");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Answers each SignPayCloseEvent with {"type":13,"data":1}, the reply to bridge type 13.
     */
    public void onEventMainThread(SignPayCloseEvent event) {

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject withholdingUrlBackObj = new JSONObject();
                    withholdingUrlBackObj.put("type", 13);
                    withholdingUrlBackObj.put("data", 1);
                    mWebView.loadUrl("javascript:invokeJS(" + withholdingUrlBackObj.toString() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the event object itself as the payload, so its fields as serialized by JsonUtils set
     * what the page receives, "type" included.
     */
    public void onEventMainThread(RoadsBackEvent event) {

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String params = JsonUtils.toJson(event);
                    mWebView.loadUrl("javascript:invokeJS(" + params + ")");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A LocationInfo posted on EventBus is sent as it is, the same class used for the type 1 reply
     * in invokeNative.
     */
    public void onEventMainThread(LocationInfo event) {

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {

                    String params = JsonUtils.toJson(event);
                    mWebView.loadUrl("javascript:invokeJS(" + params + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 微信分享结果返回给H5
     */
    private void updateShareResultToH5(final String shareResult) {
        // Reports a share result as type 19 with the share source from mSharePopWindow. The popup
        // must have been created by bridge type 19 first, or the lookup throws and the catch drops
        // the message.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject shareResultObj = new JSONObject();
                    shareResultObj.put("type", 19);
                    shareResultObj.put("source", mSharePopWindow.getmShareType());
                    shareResultObj.put("result", shareResult);
                    mWebView.loadUrl("javascript:invokeJS(" + shareResultObj + ")");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Second bridge method, using callback ids. The page passes an id and receives
     * CFBH5ThirdpartyJS.callback("<id>",{...}) with data.isTimeout true when the user is not
     * logged in, plus a fixed code and message. For example, id "cb7" while logged out gives
     * callback("cb7",{"data":{"isTimeout":true},...}). The id is placed between double quotes
     * exactly as received.
     */
    @JavascriptInterface
    public void checkUserLoginValid(final String callbackId) {
        final JSONObject dataObject = new JSONObject();
        final JSONObject resonseObject = new JSONObject();
        try {
            dataObject.put("isTimeout", !mContext.isLogin());
            resonseObject.put("data", dataObject);
            resonseObject.put("responseCode", "CFBH5Thirdparty|000000");
            resonseObject.put("responseMsg", "成功");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:CFBH5ThirdpartyJS.callback(\"" + callbackId + "\"," + resonseObject.toString() + ")");
            }
        });

    }

    /**
     * Dispatches on request code: scan result (0), payment page result (1), code 10 with
     * RESULT_OK, the two upload codes, and any other code to UMShareAPI so its authorization flows
     * can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A scan result is a JSON string forwarded as it is; invalid JSON is caught inside the
        // runnable and nothing is sent.
        if (requestCode == START_ACTIVITY_SCAN_FLAG && data != null) {
            final String scanResult = data.getStringExtra("SCAN_RESULT");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject scanResultObj = new JSONObject(scanResult);
                        mWebView.loadUrl("javascript:invokeJS(" + scanResultObj + ")");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (requestCode == START_PAY_ACTIVITY_FLAG && data != null) {
            //返回支付结果
            final String payResult = data.getStringExtra("PAY_RESULT");
            // PAY_RESULT is turned into a JSON object by JSONUtil.createJSONObject and sent
            // unchanged.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mWebView.loadUrl("javascript:invokeJS(" + JSONUtil.createJSONObject(payResult) + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (requestCode == 10 && resultCode == RESULT_OK) {

            // Reads "pay_result" and compares without case: "success" gives code "0000", while
            // "fail" and "cancel" give "-1". The code goes to the page as {"type":34,...}, the
            // same type as the plugin result. An unknown status sends an empty code and shows an
            // empty toast.
            if (data != null) {
                String msg = "";
                String payCode = "";
                /* 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消 */
                String payStatus = data.getExtras().getString("pay_result");
                if (payStatus.equalsIgnoreCase("success")) {
                    msg = "云闪付支付成功";
                    payCode = "0000";
                } else if (payStatus.equalsIgnoreCase("fail")) {
                    msg = "云闪付支付失败！";
                    payCode = "-1";
                } else if (payStatus.equalsIgnoreCase("cancel")) {
                    msg = "用户取消了云闪付支付";
                    payCode = "-1";
                }

                try {

                    T.showLong(mContext, msg);

                    JSONObject unifyPayReturnData = new JSONObject();
                    unifyPayReturnData.put("type", 34);
                    unifyPayReturnData.put("data", payCode);

                    mWebView.loadUrl("javascript:invokeJS(" + unifyPayReturnData + ")");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == REQUEST_CODE_ALBUM || requestCode == REQUEST_CODE_CAMERA) {
            // With no pending chooser callback there is nothing to answer, for example when the
            // dialog cancel already replied.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            // Any result other than OK answers the pending callback with null and clears it, the
            // same as cancelling the source dialog.
            if (resultCode != RESULT_OK) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }

            if (resultCode == RESULT_OK) {
                Uri resultFileUri = null;
                switch (requestCode) {
                    case REQUEST_CODE_ALBUM:
                        // Gallery: the content URI from the picker. If the intent has no data, the
                        // page receives null, or an array holding null.
                        if (data != null) {
                            resultFileUri = data.getData();
                        }
                        break;
                    case REQUEST_CODE_CAMERA:

                        // Camera: the image is at the path set in takePhoto, not in the returned
                        // intent. A media-scan broadcast adds it to the gallery, and the path is
                        // kept so the next capture deletes it first.
                        if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                            File file = new File(mCurrentPhotoPath);
                            // 最后通知图库更新
                            Uri localUri = Uri.fromFile(file);
                            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                            sendBroadcast(localIntent);
                            resultFileUri = Uri.fromFile(file);
                            mLastPhothPath = mCurrentPhotoPath;
                        }
                        break;
                    default:
                        break;

                }
                // Whichever callback style is pending gets the URI, and each is cleared so the
                // next chooser starts fresh.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(resultFileUri);
                    uploadMessage = null;
                }

                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{resultFileUri});
                    uploadMessageAboveL = null;
                }
            }
        } else {
            // Other request codes go to UMShareAPI for its third-party login results.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        }
    }


    /**
     * Creates a NavigationPopupWindow and stores the coordinates and addresses from data.start and
     * data.end, each needing latitude, longitude and address. A parse error keeps the previous
     * values. The click listener reads these fields when an item is tapped.
     */
    void showNavigationSheetDialog(String data) {

        navPop = new NavigationPopupWindow(this);
        try {
            JSONObject objData = new JSONObject(data);
            JSONObject objStart = objData.getJSONObject("start");
            JSONObject objEnd = objData.getJSONObject("end");

            startBean = new LatLonPointBean(objStart.getDouble("latitude"), objStart.getDouble("longitude"));
            endBean = new LatLonPointBean(objEnd.getDouble("latitude"), objEnd.getDouble("longitude"));
            startAdress = objStart.getString("address");
            endAdress = objEnd.getString("address");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {

                // The first map option gets the coordinates as sent; the other two get them after
                // MapDecryptUtil.bd_decrypt, each with the same addresses.
                TipBean startBaidu = new TipBean(startAdress, startBean);
                TipBean endBaidu = new TipBean(endAdress, endBean);
                TipBean startGaode = new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));
                TipBean endGaode = new TipBean(endAdress, MapDecryptUtil.bd_decrypt(endBean));

                switch (v.getId()) {

                    case R.id.tv_cancel:
                        navPop.dismiss();
                        break;
                    case R.id.tv_open_baidu_navigation:

                        // Each option first checks that the target app's package is installed, and
                        // shows a toast if it is not.
                        if (MapDecryptUtil.checkApkExist(getApplicationContext(), "com.baidu.BaiduMap")) {
                            MapDecryptUtil.jumpToBaiduMap(getApplicationContext(), startBaidu, endBaidu, "driving");
                        } else {
                            T.showLong(getApplicationContext(), "您未安装百度地图哦～");
                        }
                        break;
                    case R.id.tv_open_gaode_navigation:
                        if (MapDecryptUtil.checkApkExist(getApplicationContext(), "com.autonavi.minimap")) {
                            MapDecryptUtil.jumpToGaodeMap(getApplicationContext(), startGaode, endGaode, 0);
                        } else {
                            T.showLong(getApplicationContext(), "您未安装高德地图哦");
                        }
                        break;

                    case R.id.tv_open_tencent_navigation:
                        if (MapDecryptUtil.checkApkExist(mContext, "com.tencent.map")) {
                            MapDecryptUtil.jumpToTengxunMap(mContext, startGaode, endGaode);
                        } else {
                            T.showLong(mContext, "您未安装腾讯地图哦～");
                        }
                        break;
                    default:

                        break;
                }
            }

        });
    }

    /**
     * Back on key down is always consumed. It goes to the page while isH5Back is set, otherwise to
     * WebView history, and finishes the activity when there is no history. Other keys go to the
     * base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isH5Back) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject backObj = new JSONObject();
                            backObj.put("type", 21);
                            mWebView.loadUrl("javascript:invokeJS(" + backObj + ")");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                isH5Back = false;

            } else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Maps loginType "weixin" or "qq" to a platform; any other value passes null to doOauthVerify.
     * The progress dialog shows on start and closes on every outcome, and on success
     * getPlatformInfo fetches the user info.
     */
    private void authorization(String loginType) {
        SHARE_MEDIA share_media = null;

        switch (loginType) {
            case "weixin":
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case "qq":
                share_media = SHARE_MEDIA.QQ;
                break;
            default:
                share_media = null;
                break;
        }


        UMShareAPI.get(this).doOauthVerify(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SocializeUtils.safeShowDialog(dialog);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                SocializeUtils.safeCloseDialog(dialog);
                getPlatformInfo(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                String errorMsg = "";
                // The error toast names the client app to install; for other login types its text
                // is empty.
                switch (loginType) {
                    case "weixin":
                        errorMsg = "请先安装微信客户端";
                        break;
                    case "qq":
                        errorMsg = "请先安装QQ客户端";
                        break;
                    default:
                        break;
                }
                T.showShort(mContext, errorMsg);
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                SocializeUtils.safeCloseDialog(dialog);
            }
        });
    }

    /**
     * Sends {"type":27,"code":<uid>} with the "uid" entry of the platform info map. Error and
     * cancel send nothing, so the page then gets no reply.
     */
    private void getPlatformInfo(SHARE_MEDIA share_media) {
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject loginBackObj = new JSONObject();
                            loginBackObj.put("type", 27);
                            loginBackObj.put("code", map.get("uid"));
                            mWebView.loadUrl("javascript:invokeJS(" + loginBackObj.toString() + ")");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Routes file choosers to the upload dialog, keeps the title bar and error panels in step with
     * the page title, and drives the progress bar and the once-per-load reset of back and menu
     * state.
     */
    class MyWebChromeClient extends WebChromeClient {

        // Android 4.1以上版本使用
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Older WebViews call this single-file method; the callback is kept so
            // onActivityResult or the dialog cancel can answer it.
            uploadMessage = valueCallback;
            uploadPicture();
        }

        // Android 5.0以上版本使用
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            uploadPicture();
            // Returning true tells the WebView the app will call filePathCallback itself, which
            // onActivityResult or the dialog cancel does.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            try {
                if(!TextUtils.isEmpty(view.getTitle())) {
                    if (!NetUtils.isNetWorkConnected(mContext)) {
                        isH5Back = false;
                        if (isHasNativeTitle) {
                            mTvTitle.setText("出错了");
                        }
                        mWebView.setVisibility(View.GONE);
                        mRlNoNetwork.setVisibility(View.VISIBLE);
                    }else if (view.getTitle().toLowerCase().contains("error") || view.getTitle().toLowerCase().contains("网页无法打开")) {

                        // An error-like title that contains "http" or the host of
                        // WEBVIEW_H5_URL_ENVIRONMENT changes nothing; the current panels stay as
                        // they are.
                        if(!view.getTitle().toLowerCase().contains("http")
                                && !view.getTitle().contains(new URL(Constants.WEBVIEW_H5_URL_ENVIRONMENT).getHost())) {
                            mReceiveErrorView = view;
                            isH5Back = false;
                            if(isHasNativeTitle) {
                                mTvTitle.setText("出错了");
                            }

                            mWebView.setVisibility(View.GONE);
                            mRlQuestOuttime.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(isHasNativeTitle) {
                            if (!view.getTitle().toLowerCase().contains("http")
                                    && !title.contains(new URL(Constants.WEBVIEW_H5_URL_ENVIRONMENT).getHost())) {
                                mTvTitle.setText(title);

                            } else {
                                mTvTitle.setText("");
                            }
                        }
                        mWebView.setVisibility(View.VISIBLE);
                        mRlQuestOuttime.setVisibility(View.GONE);
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        // webview加载进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("TAG", "onProgressChanged is run");

            // Only the first progress update of a load passes this gate. It clears isH5Back and
            // the menu text (message 2), so what the previous page set does not carry over. For
            // example, updates 10, 60 and 100 reset once at 10, and 200 ms after 100 the gate
            // opens for the next load.
            if(canResetValue) {
                isH5Back = false;
                mHandler.sendEmptyMessage(2);
                canResetValue = false;
            }


            if (newProgress == 100) {
                mPgLoadingWebview.setVisibility(View.GONE);//加载完网页进度条消失

                // A new Handler is created here on the main thread, where the WebChromeClient
                // callbacks run.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable(){
                    public void run() {
                        canResetValue = true;
                    }
                }, 200);

            } else {
                mPgLoadingWebview.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                mPgLoadingWebview.setProgress(newProgress);//设置进度值
            }
        }
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Every requested URL, including tel: and app-scheme ones that never load, becomes
         * mCurrentUrl and clears isH5Back.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled;
            isH5Back = false;
            mCurrentUrl = url;
            mReceiveErrorView = view;

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                handled = true;
            } else if (url.startsWith("alipays://platformapi")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                handled = true;
            } else if (url.startsWith("weixin://wap/pay")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                handled = true;
            } else {
                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }

        /**
         * Repeats the title checks of onReceivedTitle when the page finishes, using the WebView's
         * current title. It also records the finished URL as mCurrentUrl.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("webview-url", "onPageFinished=" + url);
            mReceiveErrorView = view;
            mCurrentUrl = url;

            try {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    if (!NetUtils.isNetWorkConnected(mContext)) {
                        isH5Back = false;
                        if(isHasNativeTitle) {
                            mTvTitle.setText("出错了");
                        }
                        mWebView.setVisibility(View.GONE);
                        mRlNoNetwork.setVisibility(View.VISIBLE);
                    }else if (view.getTitle().toLowerCase().contains("error") || view.getTitle().toLowerCase().contains("网页无法打开")) {
                        if(!view.getTitle().toLowerCase().contains("http")
                                && !view.getTitle().contains(new URL(Constants.WEBVIEW_H5_URL_ENVIRONMENT).getHost())) {
                            mReceiveErrorView = view;
                            isH5Back = false;
                            if(isHasNativeTitle) {
                                mTvTitle.setText("出错了");
                            }
                            mWebView.setVisibility(View.GONE);
                            mRlQuestOuttime.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Inside this branch the title bar exists; a title with "http" or the H5
                        // host is blanked.
                        if(isHasNativeTitle) {
                            if (!isHasNativeTitle || !view.getTitle().toLowerCase().contains("http")
                                    && !view.getTitle().contains(new URL(Constants.WEBVIEW_H5_URL_ENVIRONMENT).getHost())) {
                                mTvTitle.setText(view.getTitle());

                            } else {
                                mTvTitle.setText("");
                            }
                        }
                        mWebView.setVisibility(View.VISIBLE);
                        mRlQuestOuttime.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        mRlQuestOuttime.setVisibility(View.GONE);
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only records the view for the timeout refresh; the panels are switched by the title
            // checks.
            mReceiveErrorView = view;

        }

    }

    /**
     * Created with the activity object, so it handles messages on the main thread; the
     * photo-deleting worker and bridge calls send to it for UI work. Message 0 starts the camera,
     * 1 shows the first menu name, and 2 clears the menu text.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_ACTIVITY_SCAN_FLAG:
                    takePhoto();//拍照
                    break;
                case START_PAY_ACTIVITY_FLAG:
                    // Guards against a missing title bar and an empty list, since types 25 and 31
                    // can arrive with neither.
                    if (mTvTitlebarMenu != null && mWebviewMenuList != null && !mWebviewMenuList.isEmpty()) {
                        mTvTitlebarMenu.setText(mWebviewMenuList.get(0).getMenuName());
                    }
                    break;
                case 2:
                    if(mTvTitlebarMenu != null) {
                        mTvTitlebarMenu.setText("");
                    }
                    break;
            }
        }
    };

    /**
     * Empty: nothing is done for the status bar here; initData sets it up through StatusBarUtil.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void doBack() {

        super.doBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * The WebView is paused again on stop, and onResume resumes it after either.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
        }

    }

    /**
     * Releases the WebView, the receiver and the EventBus registration in that order. mWebView is
     * set to null so the null-checked lifecycle methods skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (mZFBPayReceiver != null) {
            this.unregisterReceiver(mZFBPayReceiver);
        }

        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives the broadcast registered in registerZFBPayReceive and forwards its PAY_RESULT
     * string, turned into JSON, to the page, the same way as the PaymentActivity result.
     */
    private class ZFBPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String payResult = intent.getStringExtra("PAY_RESULT");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mWebView.loadUrl("javascript:invokeJS(" + JSONUtil.createJSONObject(payResult) + ")");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

}

/*
 * Defines fifteen string keys for launching web-app and WebView screens. They cover launch
 * parameters and URLs, title bar text and visibility, back and home navigation flags, H5 return
 * markers, sign-in day and reward data, and a load URL.
 */
package com.galsatix.jctc.common;

/**
 * Every value equals its own field name, so all fifteen keys are distinct and a key seen at
 * runtime names its field. Both ends of an exchange must use the same constant. Because these are
 * constant expressions, their text is copied into each class that uses them, so a changed value
 * reaches only code that is rebuilt.
 */
public class IntentConstants {
    /**
     * Intent跳转前协议参数 --- 启动
     */
    public static final String WEBAPP_PARAM_INTENT = "WEBAPP_PARAM_INTENT";

    /**
     * Intent跳转前协议参数 --- 启动
     */
    public static final String WEBVIEW_PARAM_INTENT = "WEBVIEW_PARAM_INTENT";


    /**
     * Intent跳转前协议URL --- 启动
     */
    public static final String WEBAPP_URL_INTENT = "WEBAPP_URL_INTENT";

    /**
     * Intent跳转前协议URL --- 启动
     */
    public static final String WEBVIEW_URL_INTENT = "WEBVIEW_URL_INTENT";

    /**
     * 顶部标题栏标题
     */
    public static final String WEBVIEW_TITLEBAR_TITLE = "WEBVIEW_TITLEBAR_TITLE";

    /**
     * 顶部标题栏标题
     */
    public static final String WEBVIEW_UPDATE_TITLE_NAME = "WEBVIEW_UPDATE_TITLE_NAME";


    /**
     * WebView CanGoBack 键值
     */
    public static final String WEBVIEW_CAN_BANCK_INTENT = "WEBVIEW_CAN_BANCK_INTENT";

    /**
     * 是否有平台在 H5 对应页面提供的內部顶部标题栏
     */
    public static final String WEBVIEW_HAS_NATIVE_TITLEBAR = "WEBVIEW_HAS_NATIVE_TITLEBAR";

    /**
     * 是否有平台提供的本地的返回按钮，点击之后相当于物理按键的[返回]
     */
    public static final String WEBVIEW_HAS_NATIVE_BACK = "WEBVIEW_HAS_NATIVE_BACK";

    /**
     * 是否直接回到主界面相关标记
     */
    public static final String WEBVIEW_CALL_BACK_HOME = "WEBVIEW_CALL_BACK_HOME";

    /**
     * H5连接跳转到内页，返回时标识
     */
    public static final String IS_INTERNAL_H5_WEBVIEW = "IS_INTERNAL_H5_WEBVIEW";

    /**
     * H5连接跳转到到财付通，返回时标识
     */
    public static final String IS_CFT_H5_WEBVIEW = "IS_CFT_H5_WEBVIEW";

    /**
     * 签到H5连接跳转时携带到日期天数
     */
    public static final String WEBVIEW_CURRENT_SIGN_DAY = "WEBVIEW_CURRENT_SIGN_DAY";

    /**
     *签到H5连接跳转时携带到金额，积分等信息
     */
    public static final String WEBVIEW_SIGN_MONEY_INFO = "WEBVIEW_SIGN_MONEY_INFO";

    /**
     * 加载地址URL
     */
    public static final String DATA_WEB_URL = "DATA_WEB_URL";
}

/*
 * Defines eighteen key strings under which user, device, launch, environment and parking data are
 * stored in preferences and read back. Each key is distinct, so no two entries overwrite each
 * other.
 */
package com.galsatix.jctc.common;

/**
 * Most values repeat their field name, but five differ: MD5_FLAG maps to "MD5KEY", USER_TOKEN_FLAG
 * to "TOKEN", USER_USERINFO_FLAG to "USERINFO", LOGIN_PARAMETER to "LOGINPARAMETER" and
 * ENVIRONMENT_VALUE to "IPTYPE", so search stored data by the value, not the name. Renaming a
 * field is harmless. Changing a value, though, makes entries saved under the old key unreachable
 * through the new one, since stored preferences are looked up by the exact string.
 */
public class PreferenceConstants {


    /**
     * Preference 的 md5 key键值
     */
    public static final String MD5_FLAG = "MD5KEY";

    /**
     * Preference 的用户手机号码键值
     */
    public static final String USER_MOBILE_FLAG = "USER_MOBILE_FLAG";

    /**
     * Preference 的用户TOKEN
     */
    public static final String USER_TOKEN_FLAG = "TOKEN";

    /**
     * Preference 的用户信息
     */
    public static final String USER_USERINFO_FLAG = "USERINFO";

    /**
     * Preference 的用户登录信息
     */
    public static final String LOGIN_PARAMETER = "LOGINPARAMETER";

    /**
     * Preference 的设备ID
     */
    public static final String DEVICE_ID = "DEVICE_ID";

    /**
     * Preference 的PUSH CLIENTID
     */
    public static final String PUSH_CLIENTID_FLAG = "PUSH_CLIENTID_FLAG";

    /**
     * Preference 的APP启动次数
     */
    public static final String START_APP_COUNT_FLAG = "START_APP_COUNT_FLAG";

    /**
     * Preference 的是否从服务器加载配置标识
     */
    public static final String WHETHERORNOT_LOAD_CONFIGURATION = "WHETHERORNOT_LOAD_CONFIGURATION";


    /**
     * Preference 是否显示弹出框的标识
     */
    public static final String  IS_HOMEPAGE_START_MAKE_MONEY = "IS_HOMEPAGE_START_MAKE_MONEY";


    /**
     * Preference 的是否需要显示APP隐私协议
     */
    public static final String  WHETHER_SHOW_APPPRIVACYPOLICY = "WHETHER_SHOW_APPPRIVACYPOLICY";

    /**
     * Preference 的环境类型
     */
    public static final String  ENVIRONMENT_VALUE = "IPTYPE";

    /**
     * Preference 的停车状态
     */
    public static final String  PARKING_STATUS = "PARKING_STATUS";

    /**
     * Preference 停车超时orderId
     */
    public static final String  PARKING_OVER_TIME_ORDERID = "PARKING_OVER_TIME_ORDERID";

    /**
     * Preference 停车超时提示
     */
    public static final String  PARKING_OVER_TIME_TIP = "PARKING_OVER_TIME_TIP";

    /**
     * Preference 新春红包浮标状态
     */
    public static final String  NEW_YEAR_RED_ENVELOPES_STATUS = "NEW_YEAR_RED_ENVELOPES_STATUS";

    /**
     * preferences
     *
     * 用户电话号码
     */
    public static final String USER_TEL = "USER_TEL";

    /**
     * preferences
     *
     * 邀请状态参数
     */
    public static final String INVITE_STATUS = "INVITE_STATUS";

}

/* Stand-in for the Umeng share SDK: no artifact is served, and its sign-in needs the WeChat or QQ app. */
package com.umeng.socialize.bean;

/**
 * The platforms the app signs in with.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}

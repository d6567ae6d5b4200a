/* Stand-in for the Umeng share SDK: no artifact is served, and its sign-in needs the WeChat or QQ app. */
package com.umeng.socialize;

public class UMShareConfig {

    private boolean mNeedAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
        mNeedAuthOnGetUserInfo = needAuth;
    }
}

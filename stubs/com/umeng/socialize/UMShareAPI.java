/* Stand-in for the Umeng share SDK: no artifact is served, and its sign-in needs the WeChat or QQ app. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in without the platform apps: authorisation and user info complete at once with an id the
 * stand-in makes on first use and keeps per platform in SharedPreferences.
 */
public class UMShareAPI {

    private static final String PREFS_NAME = "share_api_ids";

    private static UMShareAPI sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    /**
     * The sign-in never leaves the app, so no activity result belongs to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, listener);
    }

    /**
     * Calls onStart now and onComplete (action 0) on the main looper with the platform's
     * "openid" and "uid".
     */
    private void complete(final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> data = new HashMap<>();
        String id = userId(platform);
        data.put("openid", id);
        data.put("uid", id);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    private String userId(SHARE_MEDIA platform) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = String.valueOf(platform);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}

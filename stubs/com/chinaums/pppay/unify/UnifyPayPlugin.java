/* Stand-in for the ChinaUMS unified pay plugin: no artifact is served and it pays through the WeChat or Alipay app; here nothing is paid. */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers every payment on the main looper with the failure code "-1" (the app's own code for a
 * failed payment; "0000" is success) and never pays.
 */
public class UnifyPayPlugin {

    public static final String RESULT_FAIL = "-1";

    private static UnifyPayPlugin sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UnifyPayListener mListener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UnifyPayPlugin();
        }
        return sInstance;
    }

    public void setListener(UnifyPayListener listener) {
        mListener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final UnifyPayListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(RESULT_FAIL, "支付不可用，未支付");
            }
        });
    }
}

/* Stand-in for the CCB payment SDK: no artifact is served and it pays through the CCB app or its H5 cashier; here nothing is paid. */
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

/**
 * Answers every payment as failed, on the main looper, and never pays.
 */
public class CcbPayPlatform extends Platform {

    private final CcbPayResultListener mListener;

    private CcbPayPlatform(Builder builder) {
        mListener = builder.mListener;
    }

    @Override
    public void pay() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailed("建行支付不可用，未支付");
            }
        });
    }

    public static class Builder {

        private CcbPayResultListener mListener;

        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setParams(String params) {
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            return this;
        }

        public Platform build() {
            return new CcbPayPlatform(this);
        }
    }
}

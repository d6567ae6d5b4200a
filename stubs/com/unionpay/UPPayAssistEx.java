/* Stand-in for the UnionPay payment plugin: no artifact is served and it needs its native libraries and the UnionPay app; here nothing is paid. */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** startPay's answer: no payment plugin is installed, so nothing was started. */
    public static final int PLUGIN_NOT_INSTALLED = -1;

    /**
     * Starts no payment; no activity result follows.
     *
     * @param tn   the order's transaction number
     * @param mode "00" for the production environment
     * @return PLUGIN_NOT_INSTALLED
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_INSTALLED;
    }
}

/* Stand-in for the UnionPay payment plugin: no artifact is served and it needs its native libraries and the UnionPay app; here nothing is paid. */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    /**
     * Starts the plugin's pay screen for a result with request code 10 from the given Activity;
     * the screen answers with the "pay_result" extra.
     *
     * @param tn   the order's transaction number
     * @param mode "00" for the production environment
     */
    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        ((Activity) context).startActivityForResult(new Intent(context, UPPayActivity.class), 10);
    }
}

/* Stand-in for the CCB payment SDK: no artifact is served and it pays through the CCB app or its H5 cashier; here nothing is paid. */
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {

    void onSuccess(Map<String, String> result);

    void onFailed(String message);
}

/* Stand-in for the ChinaUMS unified pay plugin: no artifact is served and it pays through the WeChat or Alipay app; here nothing is paid. */
package com.chinaums.pppay.unify;

public interface UnifyPayListener {

    void onResult(String resultCode, String resultInfo);
}

/* Stand-in for the ChinaUMS unified pay plugin: no artifact is served and it pays through the WeChat or Alipay app; here nothing is paid. */
package com.chinaums.pppay.unify;

/**
 * A payment: the channel ("01" WeChat, "02" Alipay, as the app sets it) and the order data.
 */
public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}

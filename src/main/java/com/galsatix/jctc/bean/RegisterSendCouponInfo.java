package com.galsatix.jctc.bean;

/**
 * 注册赠送的优惠券（HomepageFragment.showSendCouponDialog的列表元素，目前不带字段）
 */
public class RegisterSendCouponInfo {
}

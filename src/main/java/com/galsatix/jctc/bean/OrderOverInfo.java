/*
 * LitePal record: because it extends DataSupport, each instance maps to a table row and inherits
 * the save and query methods. token keeps rows for different logins apart, and the flag records
 * that the alert has been shown.
 */
package com.galsatix.jctc.bean;

import org.litepal.crud.DataSupport;

/**
 * 已弹出过超时提醒的停车订单（LitePal表），按登录token区分
 */
public class OrderOverInfo extends DataSupport {
    private String token;

    private String orderId;

    private boolean isShowAlert;

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setIsShowAlert(boolean isShowAlert) {
        this.isShowAlert = isShowAlert;
    }
}

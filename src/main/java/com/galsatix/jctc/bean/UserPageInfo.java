/*
 * Data holder for the user page header: coupon count, verification flag, unread count, balance,
 * phone number and nickname. Counts and balance are strings, so they keep the server's formatting,
 * and any arithmetic needs parsing first.
 */
package com.galsatix.jctc.bean;

/**
 * "我的"页面用户信息
 */
public class UserPageInfo {
    /**
     * 优惠券数量
     */
    private String couponCount;

    /**
     * 是否已实名认证
     */
    private boolean isCerVerify;

    /**
     * 未读消息数
     */
    private String msgUnReadCount;

    /**
     * 余额（元）
     */
    private String userBalance;

    private String userPhone;

    private String nickName;

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public void setIsCerVerify(boolean isCerVerify) {
        this.isCerVerify = isCerVerify;
    }

    /**
     * A string count. Turning it into the int that MsgCountEvent carries needs Integer.parseInt,
     * which throws on null or "".
     */
    public String getMsgUnReadCount() {
        return msgUnReadCount;
    }

    public void setMsgUnReadCount(String msgUnReadCount) {
        this.msgUnReadCount = msgUnReadCount;
    }

    /**
     * Yuan as text, such as "12.50"; no rounding or currency formatting is applied.
     */
    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}

/* Stand-in for the CCB payment SDK: no artifact is served and it pays through the CCB app or its H5 cashier; here nothing is paid. */
package com.ccb.ccbnetpay.platform;

/**
 * A payment to start with pay().
 */
public abstract class Platform {

    public enum PayStyle {
        APP_OR_H5_PAY
    }

    public abstract void pay();
}

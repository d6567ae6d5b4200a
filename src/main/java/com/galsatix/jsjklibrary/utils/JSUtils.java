/*
 * Masks phone numbers for display by keeping the first three and last four characters of an
 * 11-character string.
 */
package com.galsatix.jsjklibrary.utils;

/**
 * 显示用的文本处理
 */
public class JSUtils {

    /**
     * 11 位手机号中间四位打码，如 138****1234；其他长度原样返回
     */
    public static String getDisplayPhoneNo(String phone) {
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}

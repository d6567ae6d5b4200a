/*
 * Small string helpers for emptiness checks, null-tolerant equality and two-digit zero padding.
 */
package com.galsatix.jctc.util;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 比较两个字符串，两个都为 null 时也相等
     */
    public static boolean isEquals(String actual, String expected) {
        return actual == null ? expected == null : actual.equals(expected);
    }

    /**
     * 时间的一个部分补足两位，如 5 → "05"
     */
    public static String dataLong(long c) {
        // Pads to at least two digits: 5 → "05", while 123 stays "123"; Locale.US keeps ASCII
        // digits.
        return String.format(Locale.US, "%02d", c);
    }
}

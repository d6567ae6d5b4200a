/*
 * Forwards to com.galsatix.jctc.util.StringUtils.isEmpty, so behaviour follows that class.
 */
package com.galsatix.jsjklibrary.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return com.galsatix.jctc.util.StringUtils.isEmpty(str);
    }
}

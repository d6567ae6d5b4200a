package com.galsatix.jsjklibrary.utils;

/**
 * 通用判断
 */
public class GeneralUtil {

    /**
     * 是否为 http:// 或 https:// 地址
     */
    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}

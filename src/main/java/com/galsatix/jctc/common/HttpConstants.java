/*
 * Holds one constant text laid out as a JSON object of default request parameters, built by
 * concatenating literals, with appVersion set to "1" ahead of clientId, token and deviceType
 * entries.
 */
package com.galsatix.jctc.common;

public class HttpConstants {

    /**
     * 默认请求公共参数
     */
    public static final String HTTP_COMMON_PARAMS = "{"
            + "\"appVersion\":\""
            + "1"
            + "\","
            + "\"clientId\":\""
            + ""
            + "\","
            + "\"token\":\""
            + ""
            + "\","
            + "\"deviceType\":\""
            + ""
            + "\","
            + "\""
            + ""
            + "\":\""
            + ""
            + "\","
            + "\""
            + ""
            + "\""
            + "}";
}

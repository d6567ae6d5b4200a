/*
 * Sends HTTP requests through one shared OkHttpClient. The POST helpers wrap a JSON string as the
 * body and copy any headers; the GET helper only adds headers. Every call is enqueued, so the
 * method returns at once and the callback later receives the response or the failure off the main
 * thread.
 */
package com.galsatix.jctc.http;

import java.util.Collections;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求：共用一个 OkHttpClient，异步执行，回调运行在后台线程
 */
public class HttpUtils {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client for every call, so all requests share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POST 一个 JSON 请求体
     */
    public static void sendHttpRequest(String url, String json, Callback callback) {
        // Passes an empty header map so both POST paths build the request the same way.
        sendHttpRequest(Collections.<String, String>emptyMap(), url, json, callback);
    }

    /**
     * POST 一个 JSON 请求体，带请求头（如 SESSIONNO）
     */
    public static void sendHttpRequest(Map<String, String> headers, String url, String json, Callback callback) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value with the same name, so each header name carries
            // one value. A null map throws here.
            builder.header(header.getKey(), header.getValue());
        }
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * GET 请求，带请求头
     */
    public static void sendOkHttpRequest(String url, Map<String, String> headers, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        client.newCall(builder.build()).enqueue(callback);
    }
}

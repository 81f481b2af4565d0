package com.ixveza.share.common;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous HTTP over OkHttp. The callback runs on OkHttp's thread.
 */
public class HttpUtil {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POSTs the map as a JSON object.
     */
    public static void post(String url, Map body, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(body)))
                .build();
        client.newCall(request).enqueue(callback);
    }
}

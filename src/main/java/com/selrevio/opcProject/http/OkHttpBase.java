/*
 * Builds and sends asynchronous OkHttp requests for one URL. The caller sets the URL at
 * construction, optionally extends it with addUrl, and then supplies form fields and headers
 * through the chainable setters. The sendPost and sendGet variants then pick a request builder,
 * which validates url and adds headerMap. Each send creates a new client and hands the callback to
 * OkHttp's enqueue. md5Encode is a standalone hex-digest helper, which OkHttpPX uses for request
 * signing.
 */
package com.selrevio.opcProject.http;

import com.google.gson.Gson;
import com.selrevio.opcProject.http.okhttp3.HttpLoggingInterceptor;
import com.selrevio.opcProject.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * http请求的基类
 */
public class OkHttpBase {

    /**
     * addUrl changes this value, so every later request from the same object uses the longer URL;
     * it also appears in the log lines.
     */
    protected String url;
    protected String urlGet;
    /**
     * Both maps may stay null; in that case getRequestBody builds an empty form and getHeaders
     * builds an empty header set.
     */
    protected HashMap<String, String> bodyMap, headerMap;
    public String TAG = OkHttpBase.class.toString();

    /**
     * url must be non-null: the request builders call url.isEmpty() and would throw a
     * NullPointerException otherwise.
     */
    public OkHttpBase(String url) {
        this.url = url;
    }

    /**
     * 在url后追加内容
     *
     * @param tag
     */
    public void addUrl(String tag) {
        // Plain concatenation with no separator added: base "api/" plus "a.do" gives "api/a.do",
        // and a second call appends again.
        url += tag;
    }


    /**
     * 设置身体参数
     *
     * @param bodyMap
     */
    public OkHttpBase setBodyMap(HashMap<String, String> bodyMap) {
        // Stores the map reference itself, so changes made to the map before a send show up in
        // that request. Returns this so calls can be chained.
        this.bodyMap = bodyMap;
        return this;
    }

    public OkHttpBase setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
        return this;
    }

    /**
     * 拿client
     *
     * @return
     */
    protected OkHttpClient getOkHttpClient() {
        //------------------日志
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // A new client, with its own connection pool, is built on every send, so separate requests
        // share no connections. Read, connect and write each time out after 10 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        return okHttpClient;
    }

    /**
     * 拿表单RequestBody
     *
     * @return
     */
    protected RequestBody getRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        // With a null or empty map, the loop and the log are skipped but an empty form body is
        // still returned, so a form POST always has a body.
        if (bodyMap != null && !bodyMap.isEmpty()) {
            for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
                // HashMap iteration order is unspecified, so the fields are not sent in insertion
                // order.
                builder.add(entry.getKey(), entry.getValue());
            }
            LogUtil.v(TAG, "--体--：" + url + "::" + new Gson().toJson(bodyMap));
        }
        return builder.build();
    }


    protected Headers getHeaders() {
        Headers.Builder builder = new Headers.Builder();

        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                // Map keys are unique, so each header name is added at most once.
                builder.add(entry.getKey(), entry.getValue());
            }
            LogUtil.v(TAG, "--头--：" + url + "::" + new Gson().toJson(headerMap));
        }
        return builder.build();
    }

    /**
     * 拿Request.Builder--//POST传body
     *
     * @return
     */
    protected Request getRequestPost() {
        // An empty url fails fast here with a RuntimeException before any request is built or
        // sent.
        if (url.isEmpty()) throw new RuntimeException("url不能为空！");
        return new Request.Builder().url(url).headers(getHeaders()).post(getRequestBody()).build();
    }

    /**
     * 拿Request.Builder--//POST传json
     *
     * @return
     */
    protected Request getRequestPost(String strPostJson) {
        if (url.isEmpty()) throw new RuntimeException("url不能为空！");
        // Only emptiness is checked; the string is sent unchanged, and nothing confirms it is
        // valid JSON.
        if (strPostJson.isEmpty()) throw new RuntimeException("json不能为空！");

        // bodyMap plays no part in this variant; only the JSON string becomes the body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strPostJson);
        return new Request.Builder().url(url).headers(getHeaders()).post(body).build();
    }

    /**
     * 拿Request.Builder--//GET
     *
     * @return
     */
    protected Request getRequestGet() {
        if (url.isEmpty()) throw new RuntimeException("url不能为空！");
        // bodyMap is not used for GET, so any query parameters must already be in url.
        return new Request.Builder().url(url).get().headers(getHeaders()).build();
    }

    /**
     * POST请求
     *
     * @param callback
     */
    public void sendPost(Callback callback) {
        // enqueue returns at once and OkHttp runs the call on its own threads; the callback also
        // runs off the main thread, so UI updates must be posted back.
        getOkHttpClient().newCall(getRequestPost()).enqueue(callback);
    }

    /**
     * POST请求---json
     *
     * @param callback
     */
    public void sendPost(String json, Callback callback) {
        getOkHttpClient().newCall(getRequestPost(json)).enqueue(callback);
    }

    /**
     * GET请求
     *
     * @param callback
     */
    public void sendGet(Callback callback) {
        getOkHttpClient().newCall(getRequestGet()).enqueue(callback);
    }

    /**
     * POST请求
     *
     * @param callback
     */
    public void sendPost(String url, String json, Callback callback) {
        // Takes its own URL and sends no headers, so neither this.url nor headerMap is used, and
        // no empty check applies to url or json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(url).post(body).build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * MD5加码
     *
     * @param str
     * @return
     */
    public static String md5Encode(String str) {
        // Returns the lowercase hex MD5 of the string's UTF-8 bytes, or an empty string if the
        // digest or the encoding is unavailable.
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

        byte[] byteArray = null;

        try {
            byteArray = md5.digest(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; ++i) {
            // Masking with 255 turns the signed byte into the range 0..255: byte -1 becomes 255
            // and prints "ff" rather than "ffffffff".
            int value = byteArray[i] & 255;
            // Pads single-digit values, so 10 prints as "0a" instead of "a", and 16 digest bytes
            // always give 32 characters.
            if (value < 16) {
                md5StrBuff.append("0");
            }

            md5StrBuff.append(Integer.toHexString(value));
        }

        return md5StrBuff.toString();
    }
}

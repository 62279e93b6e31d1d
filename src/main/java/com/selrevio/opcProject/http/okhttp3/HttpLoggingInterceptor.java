/*
 * Logs each OkHttp request and its reply as one line apiece at level BASIC, and adds nothing at
 * NONE, the default. The lines go through LogUtil, so they appear only while its flag is on.
 */
package com.selrevio.opcProject.http.okhttp3;

import com.selrevio.opcProject.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求日志：BASIC 时每个请求与响应各记一行
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";

    public enum Level {
        NONE,
        BASIC
    }

    /**
     * The field is volatile so that a level set on one thread is seen by calls running on OkHttp's
     * threads.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        LogUtil.d(TAG, "--> " + request.method() + " " + request.url());
        // Timing starts just before proceed, so it covers the rest of the chain and the network
        // exchange, e.g. "<-- 200 OK url (42ms)".
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtil.d(TAG, "<-- HTTP FAILED: " + e);
            // The exception is rethrown after logging, so the call still fails as it would without
            // this interceptor.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // response.request() is the request that produced this reply, so after a followed redirect
        // its url can differ from the one on the --> line.
        LogUtil.d(TAG, "<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        return response;
    }
}

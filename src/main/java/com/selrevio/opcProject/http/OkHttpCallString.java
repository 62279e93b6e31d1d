/*
 * Adapts OkHttp's Callback so that subclasses get a reply's text, or an error, on the given
 * context's main thread. A non-2xx reply is sent through onFailure as an IOException, so onFailed
 * covers both network errors and bad statuses.
 */
package com.selrevio.opcProject.http;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 以字符串返回结果的请求回调，onSuccess 与 onFailed 都在主线程回调
 */
public abstract class OkHttpCallString implements Callback {

    private final Handler handler;

    public OkHttpCallString(Context context) {
        // Only the context's main looper is kept; the handler needs nothing else from the context.
        handler = new Handler(context.getMainLooper());
    }

    public abstract void onSuccess(String response, Response resp);

    public abstract void onFailed(Call call, Exception e);

    @Override
    public void onFailure(final Call call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailed(call, e);
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        if (!response.isSuccessful()) {
            // The message reads like "HTTP 500 Internal Server Error"; the reason phrase may be
            // empty, which leaves a trailing space.
            onFailure(call, new IOException("HTTP " + response.code() + " " + response.message()));
            return;
        }
        // The body is consumed here on the worker thread, so the resp passed to onSuccess can no
        // longer give its body; use result instead.
        final String result = response.body().string();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result, response);
            }
        });
    }
}

/*
 * Carries out the update library's network calls with OkHttp: version checks as GET or form POST,
 * and the package download to a file. Every request is enqueued, so its I/O runs on OkHttp worker
 * threads. Every result, error and progress step is posted through one main-looper Handler, in the
 * order posted. The string requests share enqueueString, which turns a non-2xx status into an
 * IOException that names the code. download writes the body in 8 KB chunks and posts progress
 * after each one, then posts onSuccess once the streams are closed.
 */
package com.selrevio.opcProject.http;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新的网络请求（OkHttp），结果在主线程回调
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Because the handler is bound to the main looper, callbacks run on the UI thread whichever
     * thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, Object> params, final Callback callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, on the caller's thread,
        // before any callback is involved. params must not be null.
        okhttp3.HttpUrl.Builder builder = okhttp3.HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // addQueryParameter percent-encodes, so a value "a b" is sent as a%20b.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueueString(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, final Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueueString(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void enqueueString(Request request, final Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                postError(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is reported as an IOException such as "HTTP 404", and its body
                // is not read.
                if (!response.isSuccessful()) {
                    postError(callBack, new IOException("HTTP " + response.code()));
                    return;
                }
                // string() does blocking I/O, so the body is read here on the worker thread and
                // only the finished text is passed to the main thread.
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Both string-request failure paths use this, so onError arrives on the main thread.
     */
    private void postError(final Callback callBack, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final DownloadCallback callback) {
        final File file = new File(path, fileName);
        // onStart runs at once on the calling thread, before the request is queued; every later
        // callback is posted.
        callback.onStart();
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postDownloadError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The mkdirs result is not checked; a directory that cannot be made shows up
                    // as the FileOutputStream's IOException below.
                    file.getParentFile().mkdirs();
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length, and total is passed to
                    // onProgress unchanged.
                    final long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // The progress is a fraction from 0 to 1, and it stays 0 when the
                            // length is unknown or zero; e.g. a total of 20000 and a first read of
                            // 8192 bytes gives 0.4096.
                            final float progress = total > 0 ? (float) done / total : 0;
                            // One Runnable is posted per chunk, so a large file queues many
                            // progress updates on the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                    }
                    // This is posted after try-with-resources has closed the file and behind every
                    // progress post, so onSuccess arrives last, with the file fully written.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // Both the HTTP status failure thrown above and any read or write failure end
                    // up here.
                    postDownloadError(callback, e);
                }
            }
        });
    }

    private void postDownloadError(final DownloadCallback callback, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}

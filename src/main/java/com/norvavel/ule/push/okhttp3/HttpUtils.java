/*
 * Sends the push module's form POST requests through one shared OkHttp client, and turns parameter
 * maps into sorted, URL-encoded text. post copies the body and header maps into an OkHttp request,
 * calls onStart on the caller's thread, then enqueues the call. The result reaches HttpCallback on
 * an OkHttp worker thread, not the caller's thread. Every caller of getInstance shares the client
 * and its 15-second connect and read timeouts.
 */
package com.norvavel.ule.push.okhttp3;

import com.norvavel.ule.push.tools.UleLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 推送接口的网络请求（表单 POST）
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";
	private static final HttpUtils single = new HttpUtils();

	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(15, TimeUnit.SECONDS)
			.build();

	public static HttpUtils getInstance() {
		return single;
	}

	/**
	 * 参数按键名排序后编码为 a=1&b=2
	 */
	public String getEncodeParams(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			// Copying into a TreeMap orders the entries by key, so the same map always encodes the
			// same way; e.g. {b=2, a="x y"} gives a=x+y&b=2. A null value is written as the text
			// null.
			for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is only logged; the pairs appended before it are still returned.
			UleLog.error(TAG, e.toString());
		}
		return sb.toString();
	}

	public void post(String url, Map<String, Object> headerMap, Map<String, Object> bodyMap, final HttpCallback callback) {
		FormBody.Builder body = new FormBody.Builder();
		// bodyMap must not be null, and each value is sent as its String.valueOf text; headerMap,
		// checked below, may be null.
		for (Map.Entry<String, Object> entry : bodyMap.entrySet()) {
			body.add(entry.getKey(), String.valueOf(entry.getValue()));
		}
		Request.Builder request = new Request.Builder().url(url).post(body.build());
		if (headerMap != null) {
			for (Map.Entry<String, Object> entry : headerMap.entrySet()) {
				// header() replaces any earlier value, so each name carries a single value.
				request.header(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		callback.onStart();
		client.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				UleLog.error(TAG, url + " " + e);
				callback.onError(e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read before the status is checked, so on a non-2xx reply onError
				// gets the server's body text, not the status; a network failure sends the
				// exception's toString instead.
				String result = response.body().string();
				if (response.isSuccessful()) {
					callback.onSuccess(result);
				} else {
					callback.onError(result);
				}
			}
		});
	}
}

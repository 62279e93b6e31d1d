/*
 * Reports a push request's progress: start, then success or error text.
 */
package com.norvavel.ule.push.okhttp3;

/**
 * 推送接口请求的回调
 */
public interface HttpCallback {
	void onStart();

	void onSuccess(String result);

	void onError(String result);
}

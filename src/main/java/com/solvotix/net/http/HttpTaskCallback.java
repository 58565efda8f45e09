/*
 * Receives the outcome of a request: an exception, a response, or a cancellation.
 */
package com.solvotix.net.http;

import com.solvotix.bean.Response;

/**
 * HttpParam 的回调，每个请求只回调其中一个方法。
 */
public interface HttpTaskCallback {

	void onException(Exception e);

	void onCompleted(Response response);

	void onCancelled();
}

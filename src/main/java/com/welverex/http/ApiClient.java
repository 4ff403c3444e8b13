/*
 * Both methods share one static AsyncHttpClient, so its settings serve every request, and both
 * pass the URL through escapePercent first. getInstance returns a singleton that holds no state of
 * its own, since get and post are static.
 */
package com.welverex.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Sends the app's requests to its server: get sends a GET, post a POST (multipart when the params
 * hold files). params may be null when the URL already carries the query. Nothing is thrown at the
 * caller: a request that cannot be sent reaches the handler as a failure.
 */
public final class ApiClient {
	private static final ApiClient instance = new ApiClient();
	private static final AsyncHttpClient client = new AsyncHttpClient();

	private ApiClient() {
	}

	public static ApiClient getInstance() {
		return instance;
	}

	public static void get(String url, RequestParams params, ResponseHandler handler) {
		try {
			client.get(escapePercent(url), params, handler);
		} catch (Exception e) {
			fail(handler, e);
		}
	}

	public static void post(String url, RequestParams params, ResponseHandler handler) {
		try {
			// Hand-built query strings may hold spaces, which a POST URL does not encode itself.
			client.post(AsyncHttpClient.getUrlWithQueryString(true, escapePercent(url), null), params, handler);
		} catch (Exception e) {
			fail(handler, e);
		}
	}

	/** A "%" that starts no escape, as in a hand-built "like '%x%'" filter, is sent as "%25". */
	private static String escapePercent(String url) {
		// For example, "name like '%tea%'" becomes "name like '%25tea%25'", while "%20" stays. A
		// filter such as "'%cafe%'" keeps "%ca", because it reads as an escape.
		return url.replaceAll("%(?![0-9A-Fa-f]{2})", "%25");
	}

	private static void fail(ResponseHandler handler, Exception e) {
		// The handler receives start, failure and finish in the order a real request produces
		// them, with status 0 and no headers or body.
		handler.sendStartMessage();
		handler.sendFailureMessage(0, null, null, e);
		handler.sendFinishMessage();
	}
}

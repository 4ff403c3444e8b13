/*
 * Narrows TextHttpResponseHandler's callbacks to two methods that do nothing by default, so a
 * subclass overrides only the event it needs.
 */
package com.welverex.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Base of every reply handler: a reply's text reaches onSuccess(String), an error
 * onFailure(Throwable). onStart and onFinish come from the library, around either event, on the
 * thread that made the handler.
 */
public abstract class ResponseHandler extends TextHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A null body becomes "", so onSuccess(String) never receives null.
		onSuccess(responseString == null ? "" : responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The status code, headers and body of the failed reply are dropped; only the throwable is
		// passed on.
		onFailure(throwable);
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error) {
	}
}

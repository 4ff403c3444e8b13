package com.welverex.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Base of every reply handler. A reply's text goes down the success chain onSuccess →
 * handleResponse → handleSuccess → onResponse, an error down onFailure → handleFailure → onError,
 * so each event reaches once whichever of those names a subclass overrides. onStart and onFinish
 * come from the library, around either event, on the thread that made the handler.
 */
public abstract class ResponseHandler extends TextHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		onSuccess(responseString == null ? "" : responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(throwable);
	}

	public void onSuccess(String content) {
		handleResponse(content);
	}

	public void handleResponse(String content) {
		handleSuccess(content);
	}

	public void handleSuccess(String content) {
		onResponse(content);
	}

	public void onResponse(String content) {
	}

	public void onFailure(Throwable error) {
		handleFailure(error);
	}

	public void handleFailure(Throwable error) {
		onError(error);
	}

	public void onError(Throwable error) {
	}
}

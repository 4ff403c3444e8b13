/*
 * Receives the reply to SetServerUrl's connection check and shows and hides the shared
 * LoadingDialog around it. Every reply is shown to the user. A reply containing "success" also
 * saves the activity's serverUrl and closes the screen. A failure only shows the SetServerIpFail
 * message and leaves the old address.
 */
package com.priroza.Config;

import android.util.Log;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class SetServerUrlCallback extends ResponseHandler {
	final SetServerUrl activity;

	SetServerUrlCallback(SetServerUrl activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String content) {
		LoadingDialog.hideLoading();
		AppUtils.showMessageDialog(activity, content);
		if (content.indexOf("success") >= 0) {

			AppUtils.showMessageDialog(activity, "success");

			AppUtils.saveServerAddress(activity, activity.serverUrl);
			activity.finish();
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		AppUtils.showMessageDialog(activity, activity.getString(R.string.SetServerIpFail));
		LoadingDialog.hideLoading();
		if (error.getMessage() != null)
			Log.i("OnFailure1!", error.getMessage());
	}

	public final void onStart() {
		LoadingDialog.showLoading(activity, "loading");
		Log.i("EOH", "onStart()");
	}
}

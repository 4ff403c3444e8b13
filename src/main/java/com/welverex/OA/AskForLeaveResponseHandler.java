/*
 * Handles replies to AskForLeave's list requests and keeps a loading dialog up during the request.
 * A reply passed by AppUtils.handleTokenError that reads "nopass_buy" only shows a purchase
 * notice. Other replies are logged. For a "getdatalist" request they are appended when itemList
 * already has rows and loaded otherwise, and for a "search" request they go to loadItems. Failures
 * show their message in a toast.
 */
package com.welverex.OA;

import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class AskForLeaveResponseHandler extends ResponseHandler {
	final AskForLeave askForLeave;

	AskForLeaveResponseHandler(AskForLeave askForLeave) {
		this.askForLeave = askForLeave;
	}

	@Override
	public final void onSuccess(String strResult) {
		LoadingDialog.hideLoading();

		if (!AppUtils.handleTokenError(strResult)) {
			return;
		}
		if ("nopass_buy".equals(strResult)) { // 没购买
			Toast.makeText(this.askForLeave.getApplicationContext(),
					this.askForLeave
							.getString(R.string.Please_Purchase_On_iosbuy_com),
					Toast.LENGTH_LONG).show();
		} else {

			Log.i("get response", strResult);
			if ("getdatalist".equals(this.askForLeave.requestType)) {
				// An empty itemList means nothing has been shown yet, so the reply is loaded
				// instead of appended.
				if (this.askForLeave.itemList.size() > 0) {
					AskForLeave.appendItems(this.askForLeave, strResult);
				} else {
					AskForLeave.loadItems(this.askForLeave, strResult);
				}
			} else if ("search".equals(this.askForLeave.requestType)) {
				AskForLeave.loadItems(this.askForLeave, strResult);
			}
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();
		Toast.makeText(this.askForLeave.getApplicationContext(),
				error.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onStart() {
		LoadingDialog.showLoading(this.askForLeave, "loading");
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onFinish() {
		LoadingDialog.hideLoading();
		Log.d("onFinish", "postfinish");
	}
}

/*
 * Handles the response to SubmitOrder's user-data request. After the token check and the
 * "nopass_buy" purchase dialog, a reply whose pending action is "getuserdata" is passed whole to
 * showUserData.
 */
package com.welverex.Purchase;

import android.util.Log;

import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class SubmitOrderUserDataCallback extends ResponseHandler {

	SubmitOrderUserDataCallback(SubmitOrder order) {
		this.order = order;
	}

	@Override
	public void onStart() {
		LoadingDialog.showLoading(order, "loading");
		Log.i("EOH", "onStart()");
		
	}

	@Override
	public void onFinish() {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onSuccess(String content) {
		LoadingDialog.hideLoading();
		
		boolean isTrue = AppUtils.handleTokenError(content);
		if (!isTrue) {
			return;
		}
		
		System.out.println("success   " + content + "  requestType= "
				+ order.requestAction);
		
		if ("nopass_buy".equals(content)) {
			order.showPurchaseDialog();
			return;
		}		

		// Replies for any other pending action are ignored, and this callback leaves requestAction
		// as it was.
		if ("getuserdata".equals(order.requestAction)) {
			order.showUserData(content);
		}
	}

	// 请求错误处理
	@Override
	public void onFailure(Throwable error) {
		// A failure only hides the loading dialog, and nothing is shown to the user.
		LoadingDialog.hideLoading();
	}

	final SubmitOrder order;
}

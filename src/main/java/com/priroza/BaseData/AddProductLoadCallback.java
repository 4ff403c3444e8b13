/*
 * Response handler for a load request made by AddProduct. It shows a loading dialog on start and
 * hides it on finish or failure. A successful reply goes to handleResponse unless the token check
 * rejects it.
 */
package com.priroza.BaseData;

import android.util.Log;

import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class AddProductLoadCallback extends ResponseHandler {
	final AddProduct product;

	AddProductLoadCallback(AddProduct product) {
		this.product = product;
	}

	@Override
	public final void onSuccess(String t) {
		// A false result from handleTokenError ends handling here, so handleResponse is skipped
		// for that reply.
		if (!AppUtils.handleTokenError(t))
			return;
		product.handleResponse(t);
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();// 取消进度Dialog
		if (error.getMessage() != null) {
			Log.i("OnFailure1!", error.getMessage());
		}
	}

	@Override
	public final void onFinish() {
		LoadingDialog.hideLoading();// 取消进度Dialog
		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {
		// the dialog is shown with an empty message.
		LoadingDialog.showLoading(product, "");// 显示进度框
		Log.i("EOH", "onStart()");
	}

}

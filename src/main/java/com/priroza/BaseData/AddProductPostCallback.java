package com.priroza.BaseData;

import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

/**
 * Handles product add, edit and delete replies.
 */
final class AddProductPostCallback extends ResponseHandler {
	final AddProduct product;

	AddProductPostCallback(AddProduct product) {
		this.product = product;
	}

	@Override
	public final void onSuccess(String t) {
		LoadingDialog.hideLoading();// 取消进度Dialog
		if (!AppUtils.handleTokenError(t))
			return;
		Log.i("postonSuccess response", t + "  requestType="
				+ product.requestType);
		Log.i("requestType post", product.requestType);

		// A reply with a colon anywhere, even at index 0, to the save of a new product counts as a
		// successful add and closes the form.
		if (t.indexOf(":") >= 0 && "adddata".equals(product.requestType) && "add".equals(product.mode)) {
			Toast.makeText(product.getApplicationContext(), "添加成功", Toast.LENGTH_LONG)
					.show();
			product.deleteLocalImages();
			product.finish();
		}
		else if ("addsuccess".equals(t)) {
			Toast.makeText(product.getApplicationContext(), "添加成功", Toast.LENGTH_LONG)
					.show();
			product.deleteLocalImages();
			product.finish();

		} else if ("editsuccess".equals(t)) {
			Toast.makeText(product.getApplicationContext(), " 修改成功",
					Toast.LENGTH_LONG).show();
			product.deleteLocalImages();
			product.finish();

		} else if ("deletesuccess".equals(t)) {
			Toast.makeText(product.getApplicationContext(), " 删除成功",
					Toast.LENGTH_LONG).show();
			product.finish();
		} else if ("nameexists".equals(t)) {
			Toast.makeText(product.getApplicationContext(), "品名条码已经存在",
					Toast.LENGTH_LONG).show();
		} else {
			// For other replies, an add request fetches image paths and any other request goes to
			// handleResponse.
			if (product.addType.equals(product.requestType)) {
				product.getImagePaths();
			} else {
				product.handleResponse(t);
			}
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();// 取消进度Dialog
		if (error.getMessage() != null) {
			Log.i("OnFailure post!", error.getMessage());
		}
	}

	@Override
	public final void onStart() {
		LoadingDialog.showLoading(product, "loading");// 显示进度框
	}

}

/*
 * Response handler for Warehouse's list and search requests. It shows a loading dialog on start
 * and hides it on success, failure and finish. After the token check, a nopass_buy reply shows a
 * purchase notice and opens the purchase page in a browser; other replies fill or extend the
 * warehouse list according to requestAction.
 */
package com.priroza.BaseData;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class WarehouseListCallback extends ResponseHandler {

	WarehouseListCallback(Warehouse warehouse) {
		this.warehouse = warehouse;
	}

	final Warehouse warehouse;

	@Override
	public final void onSuccess(String t) {

		LoadingDialog.hideLoading();// 取消进度Dialog
		// A false result from handleTokenError stops handling here, after the loading dialog has
		// been hidden.
		if (!AppUtils.handleTokenError(t))
			return;
		if ("nopass_buy".equals(t)) {
			Toast.makeText(warehouse.getApplicationContext(),
					warehouse.getString(R.string.Please_Purchase_On_iosbuy_com),
					Toast.LENGTH_LONG).show();
			// 打开浏览器界面
			Intent in = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.store.example/invoicing/buy.aspx"));
			warehouse.startActivity(in);
		} else {
			Log.i("get response", t);
			// With any requestAction other than getdatalist or search, the reply is only logged.
			if ("getdatalist".equals(warehouse.requestAction)) {
				// An empty list is filled by initAdapter. Otherwise the reply goes to appendList,
				// and search always uses initAdapter.
				if (warehouse.items.size() <= 0) {
					Warehouse.initAdapter(warehouse, t);
				} else {
					Warehouse.appendList(warehouse, t);
				}
			} else if ("search".equals(warehouse.requestAction)) {
				Warehouse.initAdapter(warehouse, t);

			}
		}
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
		LoadingDialog.showLoading(warehouse, "loading");// 显示进度框
		Log.i("EOH", "onStart()");
	}
}

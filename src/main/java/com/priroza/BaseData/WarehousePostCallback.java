/*
 * Response handler for Warehouse's delete, edit and add requests. The loading dialog is shown on
 * start and hidden on success, failure and finish, and a failure also shows a Fail toast. A reply
 * that passes the token check is matched against fixed status strings, each mapped to a toast;
 * deletesuccess also removes the selected row from items and refreshes the adapter.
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

final class WarehousePostCallback extends ResponseHandler {
	WarehousePostCallback(Warehouse warehouse) {
		this.warehouse = warehouse;
	}

	final Warehouse warehouse;

	@Override
	public final void onSuccess(String t) {

		LoadingDialog.hideLoading();// 取消进度Dialog
		// A false result from handleTokenError ends handling; the dialog is already hidden at that
		// point.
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
			Log.i("postonSuccess response", t);
			System.out.println("success");
			// The exact status strings are tested before the colon check, so a reply such as
			// deletesuccess never reaches the add toast.
			if ("deletesuccess".equals(t)) {
				Toast.makeText(
						warehouse.getApplicationContext(),
						warehouse.getString(R.string.Delete)
								+ warehouse.getString(R.string.Success),
						Toast.LENGTH_LONG).show();
				// Removes by selectedPosition, so selectedPosition must still hold the clicked row's position when
				// the delete reply arrives.
				warehouse.items.remove(warehouse.selectedPosition);
				// notifyDataSetChanged makes the list view redraw from items after the removal.
				warehouse.adapter.notifyDataSetChanged();
			} else if ("deletefail".equals(t)) {
				Toast.makeText(warehouse.getApplicationContext(),
						warehouse.getString(R.string.Delete) + warehouse.getString(R.string.Fail),
						Toast.LENGTH_LONG).show();
			} else if ("editsuccess".equals(t)) {
				Toast.makeText(warehouse.getApplicationContext(),
						warehouse.getString(R.string.edit) + warehouse.getString(R.string.Success),
						Toast.LENGTH_LONG).show();
			} else if ("exists".equals(t)) {
				Toast.makeText(warehouse.getApplicationContext(),
						warehouse.getString(R.string.Name) + warehouse.getString(R.string.exists),
						Toast.LENGTH_LONG).show();
			} else if (t.indexOf(":") > 0 && t.indexOf("html") < 0) {
				Toast.makeText(warehouse.getApplicationContext(),
						warehouse.getString(R.string.add) + warehouse.getString(R.string.Success),
						Toast.LENGTH_LONG).show();
			}
			else if ("nopass_buy".equals(t)) {
				Toast.makeText(warehouse.getApplicationContext(),
						warehouse.getString(R.string.Please_Purchase_On_iosbuy_com),
						Toast.LENGTH_LONG).show();
				// 打开浏览器界面
				Intent in = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.store.example/invoicing/buy.aspx"));

				warehouse.startActivity(in);
			}
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();// 取消进度Dialog
		// Unlike the success path, a failure shows the user a Fail toast as well as hiding the
		// dialog.
		Toast.makeText(warehouse.getApplicationContext(), warehouse.getString(R.string.Fail),
				Toast.LENGTH_LONG).show();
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

/*
 * Shared reply handler for the delete requests of the approval, news and work report lists.
 * onStart shows a loading dialog, and onSuccess, onFailure and onFinish each hide it. A reply
 * first goes through AppUtils.handleTokenError; after that, one of three exact strings picks a
 * toast. Any other reply is ignored without a message.
 */
package com.welverex.OA;

import android.app.Activity;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

import java.util.ArrayList;

/**
 * Handles the reply to deleting one row of an OA list. "deletesuccess" removes the row at
 * position and redraws the list.
 */
final class ListDeleteResponseHandler extends ResponseHandler {
	final Activity activity;
	/**
	 * The same list the adapter displays; removing from it and then notifying keeps the screen and
	 * the data in step.
	 */
	final ArrayList rows;
	final BaseAdapter adapter;
	final int position;

	ListDeleteResponseHandler(Activity activity, ArrayList rows,
			BaseAdapter adapter, int position) {
		this.activity = activity;
		this.rows = rows;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onSuccess(String response) {
		LoadingDialog.hideLoading();
		// A false result ends handling with no toast and no change to the list.
		if (!AppUtils.handleTokenError(response)) {
			return;
		}
		Log.i("postonSuccess response", response);
		// nopass_buy only shows the purchase message; no row is removed.
		if ("nopass_buy".equals(response)) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.Please_Purchase_On_iosbuy_com),
					Toast.LENGTH_LONG).show();
		} else if ("deletesuccess".equals(response)) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.Delete)
							+ activity.getString(R.string.Success),
					Toast.LENGTH_LONG).show();
			// position must still index the deleted row; ArrayList.remove throws when it is past
			// the end.
			rows.remove(position);
			adapter.notifyDataSetChanged();
		} else if ("deletefail".equals(response)) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.Delete)
							+ activity.getString(R.string.Fail),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();
		// An error without a message shows no toast.
		if (error.getMessage() != null) {
			Toast.makeText(activity.getApplicationContext(),
					error.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onStart() {
		LoadingDialog.showLoading(activity, "loading");
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onFinish() {
		LoadingDialog.hideLoading();
		Log.d("onFinish", "postfinish");
	}
}

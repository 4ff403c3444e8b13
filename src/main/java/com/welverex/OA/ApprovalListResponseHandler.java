/*
 * Handles replies to ApprovalList's list requests and keeps a loading dialog up while one runs.
 * After AppUtils.handleTokenError accepts a reply, "nopass_buy" shows a purchase notice and starts
 * a view intent for a purchase web address. Any other reply is parsed according to the list's
 * requestType. A "getdatalist" reply is appended when rows are already loaded and loaded
 * otherwise, while a "search" reply always goes to loadItems.
 */
package com.welverex.OA;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class ApprovalListResponseHandler extends ResponseHandler {
	final ApprovalList approvalList;

	ApprovalListResponseHandler(ApprovalList approvalList) {
		this.approvalList = approvalList;
	}

	@Override
	public final void onSuccess(String strResult) {
		LoadingDialog.hideLoading();
		if (!AppUtils.handleTokenError(strResult)) {
			return;
		}
		if ("nopass_buy".equals(strResult)) { // 没购买
			Toast.makeText(this.approvalList.getApplicationContext(),
					this.approvalList
							.getString(R.string.Please_Purchase_On_iosbuy_com),
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(
					"android.intent.action.VIEW",
					Uri.parse("http://www.store.example/invoicing/buy.aspx"));
			this.approvalList.startActivity(intent);
		} else {
			Log.i("get response", strResult);
			if ("getdatalist".equals(this.approvalList.requestType)) {
				// An empty reportList takes the loadItems path; once rows exist, further pages go
				// through appendItems.
				if (this.approvalList.reportList.size() > 0) {
					ApprovalList.appendItems(this.approvalList, strResult);
				} else {
					ApprovalList.loadItems(this.approvalList, strResult);
				}
			} else if ("search".equals(this.approvalList.requestType)) {
				ApprovalList.loadItems(this.approvalList, strResult);
			}
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();
		// Failures are only logged, and only when they carry a message, because Log.i throws on a
		// null message.
		if (error.getMessage() != null)
			Log.i("OnFailure1!", error.getMessage());
	}

	@Override
	public final void onStart() {
		LoadingDialog.showLoading(this.approvalList, "loading");
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onFinish() {
		LoadingDialog.hideLoading();
		Log.d("onFinish", "postfinish");
	}
}

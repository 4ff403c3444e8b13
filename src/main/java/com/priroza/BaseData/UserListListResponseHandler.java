/*
 * Handles replies to user list and search requests, showing the shared LoadingDialog from onStart
 * until onFailure, onFinish or onSuccess hides it. onSuccess ignores replies rejected by
 * AppUtils.handleTokenError and opens the purchase page on "nopass_buy". Otherwise it passes the
 * raw reply to UserList.appendRows or UserList.initAdapter according to userList.action.
 */
package com.priroza.BaseData;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class UserListListResponseHandler extends ResponseHandler {
    final UserList userList;

    UserListListResponseHandler(UserList userList) {
        super();
        this.userList = userList;
    }

		@Override
		public final void onFailure(Throwable error) {
			LoadingDialog.hideLoading();
			// Skipping the log for a null message keeps Log.i from throwing on it.
			if (error.getMessage() != null)
				Log.i("OnFailure1!", error.getMessage());
		};

		@Override
		public final void onStart() {
			LoadingDialog.showLoading(userList, "loading");
			Log.i("EOH", "onStart()");
		};

		@Override
		public final void onFinish() {
			LoadingDialog.hideLoading();
			Log.d("onFinish", "postfinish");
		};

		@Override
		public final void onSuccess(String response) {
			LoadingDialog.hideLoading();
			if (!AppUtils.handleTokenError(response)) {
				return;
			}
			// The purchase page is shown instead of the list, and handling stops here.
			if ("nopass_buy".equals(response)) {
				Toast.makeText(userList.getApplicationContext(),
						userList.getString(R.string.Please_Purchase_On_iosbuy_com),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();

				intent.setAction("android.intent.action.VIEW");

				Uri content_url = Uri
						.parse("http://www.store.example/invoicing/buy.aspx");

				intent.setData(content_url);

				userList.startActivity(intent);
				return;
			}
			Log.i("get response", response);
			// For "getdatalist", a non-empty list goes to appendRows and an empty one to
			// initAdapter. "search" always goes to initAdapter, and other actions
			// are ignored.
			if ("getdatalist".equals(userList.action)) {
				// A non-empty rows list means a later page is loading, so rows are added rather
				// than rebuilt.
				if (userList.rows.size() > 0)
					UserList.appendRows(userList, response);
				else
					UserList.initAdapter(userList, response);
			} else if ("search".equals(userList.action)) {
				UserList.initAdapter(userList, response);
			}

		};

}

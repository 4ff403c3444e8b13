/*
 * Handles replies to user add, edit and delete posts, showing the shared LoadingDialog from
 * onStart until a terminal callback hides it. onSuccess lets AppUtils.handleTokenError veto the
 * reply and opens the purchase page on "nopass_buy". Otherwise it turns fixed reply strings into
 * toasts and removes the deleted row from userList.rows on "deletesuccess". Unlike the supplier
 * handler, a successful add here only shows a toast and does not reload the list.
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

final class UserListSaveResponseHandler extends ResponseHandler {
    final UserList userList;

    UserListSaveResponseHandler(UserList userList) {
        super();
        this.userList = userList;
    }

		@Override
		public final void onFailure(Throwable error) {
			LoadingDialog.hideLoading();
			// The failure toast shows the throwable's message text as it is.
			Toast.makeText(userList.getApplicationContext(), error.getMessage(),
					Toast.LENGTH_LONG).show();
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
			// When the token check returns false, the reply is dropped without any toast.
			if (!AppUtils.handleTokenError(response)) {
				return;
			}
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
			Log.i("postonSuccess response", response);
			System.out.println("success");
			// "deletesuccess" removes the row at userList.selectedPosition, the position stored by the last
			// item click, and then refreshes the adapter.
			if ("deletesuccess".equals(response)) {
				Toast.makeText(userList.getApplicationContext(), userList.getString(R.string.Delete)
						+ userList.getString(R.string.Success), Toast.LENGTH_LONG).show();
				// List.remove(int) throws if selectedPosition is outside the list, so the stored
				// index must still match rows when the reply arrives.
				userList.rows.remove(userList.selectedPosition);
				userList.adapter.notifyDataSetChanged();
			} else if ("deletefail".equals(response)) {
				Toast.makeText(userList.getApplicationContext(), userList.getString(R.string.Delete)
						+ userList.getString(R.string.Fail), Toast.LENGTH_LONG).show();
			} else if ("editsuccess".equals(response)) {
				Toast.makeText(userList.getApplicationContext(), userList.getString(R.string.edit)
						+ userList.getString(R.string.Success), Toast.LENGTH_LONG).show();
			} else if ("exists".equals(response)) {
				Toast.makeText(userList.getApplicationContext(), userList.getString(R.string.Name)
						+ userList.getString(R.string.exists), Toast.LENGTH_LONG).show();
			} else if (response.indexOf(":") > 0
					&& response.indexOf("html") < 0) {
				Toast.makeText(userList.getApplicationContext(), userList.getString(R.string.add)
						+ userList.getString(R.string.Success), Toast.LENGTH_LONG).show();
			} else if ("nopass_buy".equals(response)) {
				Toast.makeText(userList.getApplicationContext(),
						userList.getString(R.string.Please_Purchase_On_iosbuy_com),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();

				intent.setAction("android.intent.action.VIEW");

				Uri content_url = Uri
						.parse("http://www.store.example/invoicing/buy.aspx");

				intent.setData(content_url);

				userList.startActivity(intent);
			}
		};

}

/*
 * Runs when the user confirms deleting a row on the Account screen. It refreshes owner.selectedIds
 * from the checked rows and requires selectedPositions to name exactly one row. It then posts
 * userid, id and table "cost" to deleteData.ashx on the configured server. Nothing is sent when
 * the selection is wrong or the network is down. AccountDeleteResponseHandler reads
 * selectedPositions again when the reply arrives, so that value must stay the same while the
 * request runs.
 */
package com.welverex.Purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

final class AccountDeleteConfirmListener implements
		DialogInterface.OnClickListener {

	final Account owner;
	
	AccountDeleteConfirmListener(Account owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// selectedIds takes the ids of the checked rows and is sent below as the record id.
		owner.selectedIds = Account.getSelectedIds(owner);

		// selectedPositions holds the chosen row positions joined by commas, and the checks below
		// read it as text.
		Log.i("selectRowList", owner.selectedPositions);
		// 判断是否选择了删除的记录
		if (owner.selectedPositions.indexOf(",") > 0) {

			// A comma after index 0 means several rows are selected, and exactly one is required.
			// "3,5" is rejected; "" asks for a row.
			Toast.makeText(
					owner.getApplicationContext(),
					owner.getString(R.string.PleaseSelectOnlyOneRow),
					Toast.LENGTH_LONG).show();
		} else if (owner.selectedPositions.length() == 0) {
			Toast.makeText(owner.getApplicationContext(),
					owner.getString(R.string.PleaseSelectARow),
					Toast.LENGTH_LONG).show();
		} else {

			// The "user_info" preferences supply both the user id and the server base.
			SharedPreferences preferences = owner.getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);

			// Falls back to user id "0" when none is stored.
			String userId = preferences.getString("userid", "0");
			String delService = "httpbusiness/deleteData.ashx";

			RequestParams params = new RequestParams();
			params.put("userid", userId);
			params.put("id", owner.selectedIds);
			params.put("table", "cost");

			// Server base from preferences, else the built-in weburl. It must end with "/" because
			// the service path is appended directly.
			String serverUrl = preferences.getString("server",
					owner.getString(R.string.weburl));

			delService = serverUrl + delService;
			
			//判断网络是否可以
			// Checked before posting so no request is sent while offline.
			if(!AppUtils.isNetworkAvailable(owner.getApplicationContext())){
				Toast.makeText(owner.getApplicationContext(),
						owner.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
						.show();
				
				// Returning here means no handler is created, so no loading dialog appears.
				return;
			}
			
			// The reply is handled by AccountDeleteResponseHandler for the owning Account screen.
			ApiClient.post(delService, params,
					new AccountDeleteResponseHandler(owner));

		}

	}
}

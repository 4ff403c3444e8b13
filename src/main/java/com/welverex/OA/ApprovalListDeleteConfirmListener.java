/*
 * Sends the delete request for one approval row after the user confirms. The row's Id comes from
 * the approval list held by the context menu listener, and userid and server come from the
 * user_info preferences. The request goes to deleteData.ashx with table approval. Its reply goes
 * to ListDeleteResponseHandler together with the same list, adapter and position. When the network
 * check fails, only a toast is shown and nothing is posted.
 */
package com.welverex.OA;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.HashMap;

/**
 * YES button of the delete confirmation: asks the server to delete the long-pressed row.
 */
final class ApprovalListDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ApprovalListContextMenuListener menu;
	final AdapterView.AdapterContextMenuInfo menuInfo;

	ApprovalListDeleteConfirmListener(ApprovalListContextMenuListener menu,
			AdapterView.AdapterContextMenuInfo menuInfo) {
		this.menu = menu;
		this.menuInfo = menuInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ApprovalList approvalList = menu.approvalList;
		// The position was captured when the menu opened, and reportList must still hold that row
		// at this index. The same index is later used to remove the row.
		int position = menuInfo.position;
		HashMap itemData = (HashMap) approvalList.reportList.get(position);
		SharedPreferences userinfo = approvalList.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		RequestParams params = new RequestParams();
		// With no stored userid, the string "0" is sent.
		params.put("userid", userinfo.getString("userid", "0"));
		params.put("table", "approval");
		params.put("id", (String) itemData.get("Id"));
		// The server base defaults to the weburl resource and is joined to the path with no
		// separator.
		String postUrl = userinfo.getString("server", approvalList.getString(R.string.weburl))
				+ "httpbusiness/deleteData.ashx";
		if (!AppUtils.isNetworkAvailable(approvalList.getApplicationContext())) {
			Toast.makeText(approvalList.getApplicationContext(),
					approvalList.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		} else {
			ApiClient.post(postUrl, params, new ListDeleteResponseHandler(approvalList,
					approvalList.reportList, approvalList.adapter, position));
		}
	}
}

/*
 * Sends the delete request for one work report row after the user confirms. The row's Id comes
 * from the WorkReport held by the context menu listener, and userid and server come from
 * user_info. The request goes to deleteData.ashx with table workreport. Its reply goes to
 * ListDeleteResponseHandler with the same list, adapter and position. When the network check
 * fails, only a toast is shown.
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
final class WorkReportDeleteConfirmListener implements DialogInterface.OnClickListener {
	final WorkReportContextMenuListener menu;
	final AdapterView.AdapterContextMenuInfo menuInfo;

	WorkReportDeleteConfirmListener(WorkReportContextMenuListener menu,
			AdapterView.AdapterContextMenuInfo menuInfo) {
		this.menu = menu;
		this.menuInfo = menuInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		WorkReport report = menu.report;
		// The position was taken when the menu opened, and reportList must still hold that row
		// there, since the same index is removed on success.
		int position = menuInfo.position;
		HashMap itemData = (HashMap) report.reportList.get(position);
		SharedPreferences userinfo = report.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		RequestParams params = new RequestParams();
		// With no stored userid, the string "0" is sent.
		params.put("userid", userinfo.getString("userid", "0"));
		params.put("table", "workreport");
		params.put("id", (String) itemData.get("Id"));
		// The server base defaults to the weburl resource, and the path is appended with no
		// separator.
		String postUrl = userinfo.getString("server", report.getString(R.string.weburl))
				+ "httpbusiness/deleteData.ashx";
		if (!AppUtils.isNetworkAvailable(report.getApplicationContext())) {
			Toast.makeText(report.getApplicationContext(),
					report.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		} else {
			ApiClient.post(postUrl, params, new ListDeleteResponseHandler(report,
					report.reportList, report.adapter, position));
		}
	}
}

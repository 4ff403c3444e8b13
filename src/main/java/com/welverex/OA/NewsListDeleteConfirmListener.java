/*
 * Sends the delete request for one news row after the user confirms. The row's Id comes from the
 * NewsList held by the context menu listener, and userid and server come from user_info. The
 * request goes to deleteData.ashx with table news. Its reply goes to ListDeleteResponseHandler
 * with the same list, adapter and position. When the network check fails, only a toast is shown.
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
final class NewsListDeleteConfirmListener implements DialogInterface.OnClickListener {
	final NewsListContextMenuListener menu;
	final AdapterView.AdapterContextMenuInfo menuInfo;

	NewsListDeleteConfirmListener(NewsListContextMenuListener menu,
			AdapterView.AdapterContextMenuInfo menuInfo) {
		this.menu = menu;
		this.menuInfo = menuInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		NewsList newsList = menu.newsList;
		// The position was taken when the menu opened, and reportList must still hold that row
		// there; the same index is later removed.
		int position = menuInfo.position;
		HashMap itemData = (HashMap) newsList.reportList.get(position);
		SharedPreferences userinfo = newsList.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		RequestParams params = new RequestParams();
		// With no stored userid, the string "0" is sent.
		params.put("userid", userinfo.getString("userid", "0"));
		params.put("table", "news");
		params.put("id", (String) itemData.get("Id"));
		// The server base defaults to the weburl resource and gets the path appended with no
		// separator.
		String postUrl = userinfo.getString("server", newsList.getString(R.string.weburl))
				+ "httpbusiness/deleteData.ashx";
		if (!AppUtils.isNetworkAvailable(newsList.getApplicationContext())) {
			Toast.makeText(newsList.getApplicationContext(),
					newsList.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		} else {
			ApiClient.post(postUrl, params, new ListDeleteResponseHandler(newsList,
					newsList.reportList, newsList.adapter, position));
		}
	}
}

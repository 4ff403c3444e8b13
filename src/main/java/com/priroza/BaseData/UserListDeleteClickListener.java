/*
 * Deletes the record being edited. Only when userList.mode matches "edit" by == does a click close
 * the dialog and post userid, table "user", id (editId) and userrole to deleteData.ashx. In any
 * other mode the click does nothing.
 */
package com.priroza.BaseData;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.welverex.invoicing.R;

final class UserListDeleteClickListener implements View.OnClickListener {
    final UserList userList;
    final Dialog dialog;
    UserListDeleteClickListener(UserList userList,Dialog dialog) {
        this.userList = userList;
    this.dialog = dialog;
    }

	@Override
	public final void onClick(View v) {
		String url;
		if (userList.mode == "edit") {
			dialog.dismiss();
			
			SharedPreferences user_info = userList.getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);
			RequestParams params = new RequestParams();
			params.put("userid", userList.userId);
			params.put("table", "user");
			params.put("id", userList.editId);

			params.put("userrole", userList.userRole);
			url = user_info.getString("server",
					userList.getString(R.string.weburl))
					+ "httpbusiness/deleteData.ashx";
			userList.post(params, url);

			// Clears the cached field string as soon as the request is handed to post.
			userList.editFields = "";

		}

	}
}

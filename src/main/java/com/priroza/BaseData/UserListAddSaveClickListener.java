/*
 * Saves the contact form shown by UserList. It reads the four fields through UserList.sanitize,
 * requires a name, closes the dialog and posts one record to the server's addData.ashx endpoint.
 * userList.mode, compared with == against "edit", picks edit or add; the choice is stored in
 * userList.action and sent as the mode parameter. In add mode editId is reset to "0". The record
 * is a hand-built JSON object ending in "|" that carries the activity's belong and userId values.
 */
package com.priroza.BaseData;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.invoicing.R;

final class UserListAddSaveClickListener implements View.OnClickListener {
    final UserList userList;
    final EditText nameEdit;
    final EditText addressEdit;
    final EditText phoneEdit;
    final EditText remarkEdit;
    final Dialog dialog;
    UserListAddSaveClickListener(UserList userList,EditText nameEdit,EditText addressEdit,EditText phoneEdit,EditText remarkEdit,Dialog dialog) {
        this.userList = userList;
    this.nameEdit = nameEdit;
    this.addressEdit = addressEdit;
    this.phoneEdit = phoneEdit;
    this.remarkEdit = remarkEdit;
    this.dialog = dialog;
    }

	@Override
	public final void onClick(View v) {

		String name = UserList.sanitize(nameEdit.getText().toString());

		String address = UserList.sanitize(addressEdit
				.getText().toString());
		String phone = UserList.sanitize(phoneEdit
				.getText().toString());
		String remark = UserList.sanitize(remarkEdit
				.getText().toString());
		Log.i("name,address,phone,remark:",
				name + "," + address + ","+ phone + "," + remark);
		// An empty name keeps the dialog open and shows a toast so the user can correct it; no
		// request is sent.
		if (name.length() == 0) {
			Toast.makeText(userList.getApplicationContext(),
					"Please input name", Toast.LENGTH_LONG).show();
			return;
		}
		dialog.dismiss();
		Log.i("AlertDialog",
				"TextEntry 1 Entered "
						+ nameEdit.getText().toString());


		String url;
		RequestParams params = new RequestParams();
		if (userList.mode == "edit") {
			userList.action = "edit";
			params.put("mode", "edit");
		} else {
			userList.action = "add";
			params.put("mode", "add");
			// With editId at "0", an add sends 0 for both id and serverid in tableData.
			userList.editId = "0";
		}
		String tableData = "{\"id\":" + userList.editId
				+ ",\"serverid\":" + userList.editId
				+ ",\"addeditdel\":1,\"datafrom\":1,"
				+ "\"remarks\":\""
				+ remark + "\",\"overdraft\":0,"
				+ "\"actualpay\":0,"
				+ "\"address\":\"" + address
				+ "\",\"name\":\"" + name
				+ "\",\"phone\":\"" + phone
				+ "\",\"belong\":\""
				+ userList.belong
				+ "\",\"flag\":1,\"userid\":"
				+ userList.userId + "}|";
		Log.i("tableData", "tableData="
				+ String.valueOf(tableData));
		
		
		
		SharedPreferences user_info = userList.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);

		params.put("userid", userList.userId);
		params.put("table", "user");
		params.put("tableData", tableData);

		params.put("userrole", userList.userRole);
		// The base URL comes from the "server" preference, falling back to the weburl string
		// resource when that key is absent.
		url = user_info.getString("server",
				userList.getString(R.string.weburl))
				+ "httpbusiness/addData.ashx";
		userList.post(params, url);

	}
}

/*
 * Saves the warehouse form. It cleans the name and remark with Warehouse.stripSpecialChars,
 * requires a name, closes the dialog and posts one record to addData.ashx through
 * warehouse.requestSave. warehouse.mode, compared with == against "edit", decides between edit and
 * add; the choice is recorded in requestAction and in the mode parameter. Add mode resets
 * recordKey to "0". The record is hand-built JSON with warehousename, remark and userId, ending in
 * "|".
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

final class WarehouseAddSaveClickListener implements View.OnClickListener {
	final Warehouse warehouse;
	final EditText nameEdit;
	final EditText remarkEdit;
	final Dialog dialog;

	WarehouseAddSaveClickListener(Warehouse warehouse,EditText nameEdit,EditText remarkEdit,Dialog dialog) {
		this.warehouse = warehouse;
		this.nameEdit = nameEdit;
		this.remarkEdit = remarkEdit;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		String name = Warehouse.stripSpecialChars(
				nameEdit.getText().toString());

		String remark = Warehouse
				.stripSpecialChars(remarkEdit.getText()
						.toString());

		Log.i("name,,remark:", name  + "," + remark);
		// An empty name leaves the dialog open with a toast and sends nothing.
		if (name.length() == 0) {
			Toast.makeText(warehouse.getApplicationContext(),
					"Please input name", Toast.LENGTH_LONG).show();
			return;
		}
		dialog.dismiss();
		Log.i("AlertDialog",
				"TextEntry 1 Entered " + nameEdit.getText().toString());

		RequestParams params = new RequestParams();
		if (warehouse.mode == "edit") {
			warehouse.requestAction = "edit";
			params.put("mode", "edit");
		} else {
			warehouse.requestAction = "add";
			params.put("mode", "add");
			warehouse.recordKey = "0";
		}
		// recordKey fills both id and serverid, so an add sends 0 for each.
		String tableData = "{\"id\":" + warehouse.recordKey
				+ ",\"serverid\":" + warehouse.recordKey
				+ ",\"addeditdel\":1,\"datafrom\":1,"
				+ "\"remark\":\"" + remark
				+ "\",\"warehousename\":\"" + name
				+ "\",\"flag\":1,\"userid\":" + warehouse.userId + "}|";
		Log.i("tableData", "tableData=" + String.valueOf(tableData));

		SharedPreferences user_info = warehouse
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);

		params.put("userid", warehouse.userId);
		params.put("table", "warehouse");
		params.put("tableData", tableData);
		params.put("userrole", warehouse.userRole);
		// The "server" preference supplies the base URL, with the weburl resource as the default.
		String url = user_info.getString("server", warehouse
				.getString(R.string.weburl))
				+ "httpbusiness/addData.ashx";
		warehouse.requestSave(params, url);

	}
}

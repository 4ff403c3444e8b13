/*
 * Deletes the warehouse record being edited. Only when mode matches "edit" by == does a click
 * close the dialog and post userid, table "warehouse", id (recordKey) and userrole to
 * deleteData.ashx through requestSave. In any other mode the click does nothing.
 */
package com.priroza.BaseData;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.welverex.invoicing.R;

final class WarehouseDeleteClickListener implements View.OnClickListener {
	final Warehouse warehouse;

	final Dialog dialog;

	WarehouseDeleteClickListener(Warehouse warehouse,Dialog dialog) {
		this.warehouse = warehouse;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		
		String url;
		if (warehouse.mode == "edit") {
			this.dialog.dismiss();
			SharedPreferences user_info = warehouse
					.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			RequestParams params = new RequestParams();
			params.put("userid", warehouse.userId);
			params.put("table", "warehouse");
			params.put("id", warehouse.recordKey);
			params.put("userrole", warehouse.userRole);
			url = user_info.getString("server", warehouse
					.getString(R.string.weburl))
					+ "httpbusiness/deleteData.ashx";
			warehouse.requestSave(params, url);
			// recordData is cleared right after the request is handed off, not when the reply
			// arrives.
			warehouse.recordData = "";
		}

	}
}

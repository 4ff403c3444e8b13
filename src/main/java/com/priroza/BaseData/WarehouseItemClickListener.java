/*
 * Row click handler for Warehouse that records the clicked row's position, its Id and a
 * Name,Remark text on the activity. In select mode it then returns the Id and name to the caller;
 * otherwise it switches to edit mode and opens the edit dialog.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class WarehouseItemClickListener implements AdapterView.OnItemClickListener {
	WarehouseItemClickListener(Warehouse warehouse) {
		this.warehouse = warehouse;
	}

	final Warehouse warehouse;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) warehouse.listView
				.getItemAtPosition(position);
		// selectedPosition is set before the mode check, and a later delete reply removes this position.
		warehouse.selectedPosition = position;

		warehouse.recordKey = map.get("Id");
		// A row with Name Main and no Remark gives recordData Main,null, because string
		// concatenation renders null as null.
		warehouse.recordData = map.get("Name") + "," + map.get("Remark");
		Log.i("showText", warehouse.recordData);
		if ("select".equals(warehouse.mode)) {
			Intent intent = warehouse.getIntent();
			Bundle bd = new Bundle();
			bd.putString("Id", warehouse.recordKey);
			bd.putString("name", map.get("Name"));
			intent.putExtras(bd);
			warehouse.setResult(Activity.RESULT_OK, intent);
			warehouse.finish();
			return;
		}

		warehouse.mode = "edit";
		warehouse.showEditDialog();

	}
}

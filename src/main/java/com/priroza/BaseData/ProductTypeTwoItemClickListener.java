/*
 * Handles a row tap on the ProductTypeTwo list. It records the row's position, Id and Record on
 * the owner. In "select" mode it returns the choice to the calling activity; otherwise it opens
 * the edit dialog.
 */
package com.priroza.BaseData;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductTypeTwoItemClickListener implements AdapterView.OnItemClickListener {
	final ProductTypeTwo owner;
	ProductTypeTwoItemClickListener(ProductTypeTwo owner) { this.owner = owner; }
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each row is a HashMap keyed "Id", "CategoryOne", "CategoryTwo", "Unit" and "Record", the
		// whole record. selectedPosition keeps the position for a later delete.
		HashMap<String, String> map = (HashMap<String, String>) owner.listView.getItemAtPosition(position);
		owner.selectedPosition = position;
		owner.selectedId = map.get("Id");
		owner.rowValue = map.get("Record");
		Log.i("showText", owner.rowValue);
		if ("select".equals(owner.mode))
		{
			// In select mode the activity's own intent carries "Id" and the row's "Name" value
			// back with RESULT_OK before the screen finishes.
			Intent returnIntent = owner.getIntent();
	        Bundle bundle=new Bundle();
	        bundle.putString("Id", owner.selectedId);
	        bundle.putString("name", map.get("Name"));

	        returnIntent.putExtras(bundle);
	        owner.setResult(owner.RESULT_OK,returnIntent);
	        owner.finish();
		}		
		else {
			// Setting mode to "edit" makes the dialog's save and delete listeners take their edit
			// paths.
			owner.mode = "edit";
			owner.showEditDialog();
		}
	}
}

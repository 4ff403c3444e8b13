/*
 * Reacts to a tap on a supplier row by recording its position, its Id and a comma-joined
 * Name,Address,Phone,Remark string on the Supplier activity. In "select" mode it returns the Id
 * and name to the caller as RESULT_OK extras and finishes. In any other mode it switches to "edit"
 * and opens the form.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SupplierItemClickListener implements AdapterView.OnItemClickListener {
    final Supplier supplier;

    SupplierItemClickListener(Supplier supplier) {
        this.supplier = supplier;
    }

	@SuppressWarnings({ "unchecked" })
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// Each list item must be a String-to-String HashMap; any other item type fails this cast.
		HashMap<String, String> map = (HashMap<String, String>) supplier.listView
				.getItemAtPosition(position);
		supplier.selectedPosition = position;
		supplier.editId = map.get("Id");
		supplier.editFields = map.get("Name")+","+ map.get("Address")+","+ map.get("Phone")+","+ map.get("Remark");
		Log.i("showText", supplier.editFields);
		if ("select".equals(supplier.mode)){
			Intent intent = supplier.getIntent();  
			Bundle bundle = new Bundle();  
			bundle.putString("Id", supplier.editId);  
			bundle.putString("name", map.get("Name"));  
			intent.putExtras(bundle); 
			supplier.setResult(Activity.RESULT_OK, intent);
			supplier.finish();
		}else{
			supplier.mode = "edit";
			supplier.showForm();
		}

	}
}

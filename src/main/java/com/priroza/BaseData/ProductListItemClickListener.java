/*
 * Row click handler for ProductList. In select mode it returns the row's Id to the caller and
 * closes the list; otherwise it switches the list to edit mode and opens AddProduct for that row.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductListItemClickListener implements AdapterView.OnItemClickListener{
	ProductListItemClickListener(ProductList list) {
		this.list = list;
	}

	final ProductList list;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) list.listView.getItemAtPosition(position);
		// Select mode reuses the activity's own launch intent as the result data and adds a
		// ProductId extra to it.
		if ("select".equals(list.openMode)) {
			Intent intent = list.getIntent();
			Bundle bd = new Bundle();
			bd.putString("ProductId", map.get("Id"));

			intent.putExtras(bd);
			list.setResult(Activity.RESULT_OK, intent);
			
			list.finish();
			return;
		}
		// openMode and extraCondition stay changed on the list after this call, so later code that
		// reads them sees edit and this row's Id.
		list.openMode = "edit";
		list.extraCondition = map.get("Id");
		Log.i("edit selectId", list.extraCondition);

		Intent intent = new Intent();
		intent.setClass(list, AddProduct.class);
		Bundle bundle = new Bundle();
		bundle.putString("Id", list.extraCondition);
		bundle.putString("mode", "edit");
		intent.putExtras(bundle);
		list.startActivityForResult(intent, 1);
	}
}

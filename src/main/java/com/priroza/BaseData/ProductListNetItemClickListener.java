/*
 * Row click handler for ProductListNet. In select mode it returns the row's name, barcode, prices,
 * TypeOne and TypeTwo to the caller and finishes; otherwise it opens AddProduct in edit mode for
 * the row's Id.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductListNetItemClickListener implements AdapterView.OnItemClickListener{
	ProductListNetItemClickListener(ProductListNet net){
		this.net=net;
	}
	final ProductListNet net;
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) net.listView.getItemAtPosition(position);
		if ("select".equals(net.mode)) {
			Intent intent = net.getIntent();
			Bundle bd = new Bundle();
			Log.i("return typeone=", String.valueOf(map.get("TypeOne")));
			Log.i("return typetwo=", String.valueOf(map.get("TypeTwo")));
			bd.putString("productName", map.get("productName"));
			// Concatenating with an empty string turns a missing barcode or price into the text
			// null rather than a null extra.
			bd.putString("barcode", "" + map.get("barcode"));
			bd.putString("price", "" + map.get("price"));
			bd.putString("buyprice", "" + map.get("buyprice"));
			// A missing TypeOne or TypeTwo defaults to the string 0; for example, a row without
			// TypeTwo returns TypeTwo=0.
			bd.putString("TypeOne", map.get("TypeOne") == null ? "0" : ""
					+ map.get("TypeOne"));
			bd.putString("TypeTwo", map.get("TypeTwo") == null ? "0" : ""
					+ map.get("TypeTwo"));

			intent.putExtras(bd);
			net.setResult(Activity.RESULT_OK, intent);
			net.finish();
			return;
		}
		String key = map.get("Id");
		Log.i("edit selectId", key);
		Intent intent = new Intent();
		intent.setClass(net, AddProduct.class);
		Bundle bundle = new Bundle();
		bundle.putString("Id", key);
		bundle.putString("mode", "edit");
		intent.putExtras(bundle);
		net.startActivityForResult(intent, 1);
	}
}

package com.priroza.BaseData;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ProductTypeTwoItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ProductTypeTwo owner;
	ProductTypeTwoItemSelectedListener(ProductTypeTwo owner) { this.owner = owner; }
	  @Override
	  public final void onItemSelected(
	    AdapterView<?> parent, View view, int position, long id) {
	    // an item was selected. you can fetch the selected item using
	    // parent.getItemAtPosition(position)
			String text = parent.getItemAtPosition(position).toString();
			final String value = owner.categorySpinner.getSelectedItem().toString();
		// Stores in parentId the idToName key whose name is the selected spinner text. With no
		// match, parentId keeps its old value; with several, the last wins.
		for (Map.Entry<String, String> entry : ProductTypeTwo.idToName.entrySet()) {
			String pid = entry.getKey();
			String text1 = entry.getValue();
			Log.i("", "pid=" + pid + " text=" + text1);
			if (text1 == value) {
				owner.parentId = String.valueOf(pid);	
			}
		}
		Log.i("", "pid=" + owner.parentId + " text=" + text + " value="
				+ value);
	  }
	  @Override
	  public final void onNothingSelected(AdapterView<?> parent) {
	  }
	}

/*
 * Selection handler for AddProduct's spinner. Every selection increments selectedIndex, then calls
 * requestTypeTwo with the key of the KeyValuePair currently selected in categoryOneSpinner.
 */
package com.priroza.BaseData;

import android.view.View;
import android.widget.AdapterView;

import com.welverex.Purchase.KeyValuePair;

final class AddProductSpinnerListener implements AdapterView.OnItemSelectedListener {
	AddProductSpinnerListener(AddProduct product) {
		this.product = product;
	}

	final AddProduct product;

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		product.selectedIndex++;
		parent.getItemAtPosition(position);
		product.requestTypeTwo(((KeyValuePair) (product.categoryOneSpinner
				.getSelectedItem())).getKey());
	}

	/**
	 * Clearing the selection leaves selectedIndex unchanged and makes no requestTypeTwo call.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}
}

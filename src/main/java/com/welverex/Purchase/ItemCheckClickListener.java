/*
 * Checkbox click listener that stores the box's new state for one fixed row position in
 * CustomerBuy, through setItemChecked.
 */
package com.welverex.Purchase;

import android.view.View;
import android.widget.CheckBox;

import com.welverex.invoicing.R;

final class ItemCheckClickListener implements View.OnClickListener {

	final CustomerBuyListAdapter owner;
	final int position;
	
	ItemCheckClickListener(CustomerBuyListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The click arrives after the box has toggled, so isChecked already gives the new state;
		// findViewById called on the box returns the box itself.
		CheckBox cBox = (CheckBox) v.findViewById(R.id.checkboxItem);
		Boolean checked = cBox.isChecked();

		owner.owner.setItemChecked(this.position, checked);
	}
}

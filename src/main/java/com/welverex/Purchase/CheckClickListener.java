/*
 * Copies a row checkbox's new state into the purchase screen's per-row checked states, keyed by
 * the adapter position captured when the row view was bound.
 */
package com.welverex.Purchase;

import android.view.View;
import android.widget.CheckBox;

import com.welverex.invoicing.R;

 final class CheckClickListener implements View.OnClickListener {

final PurchaseCheckAdapter adapter;
final int position;

 CheckClickListener(PurchaseCheckAdapter adapter, int position) {
	this.adapter=adapter;
	this.position=position;
	
}

@Override
	public final void onClick(View v) {
			CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkboxItem);
			Boolean checked=checkBox.isChecked();
			adapter.purchase.setChecked(position, checked);
	}
}

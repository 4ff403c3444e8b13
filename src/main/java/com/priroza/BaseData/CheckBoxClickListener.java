/*
 * Copies a row checkbox's checked state into the ProductListNet screen's checked-state store,
 * keyed by the row position captured when the adapter bound the row.
 */
package com.priroza.BaseData;

import android.view.View;
import android.widget.CheckBox;

import com.welverex.invoicing.R;

final class CheckBoxClickListener implements View.OnClickListener {
	final int position;
	final ProductListNetAdapter adapter;
	CheckBoxClickListener(ProductListNetAdapter adapter, int position){
		this.adapter = adapter;
	   	this.position = position;
	}
	@Override
	public final void onClick(View view) {
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkboxItem);
		Boolean checked = checkbox.isChecked();
		adapter.net.setChecked(position, checked);
	}
}

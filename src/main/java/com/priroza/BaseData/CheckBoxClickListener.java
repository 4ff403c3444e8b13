package com.priroza.BaseData;

import android.view.View;
import android.widget.CheckBox;

import com.welverex.invoicing.R;

final class CheckBoxClickListener implements View.OnClickListener {
	final int position;
	final ProductListNetAdapter adapter;
	CheckBoxClickListener(ProductListNetAdapter p1, int position){
		adapter = p1;
	   	this.position = position;
	}
	@Override
	public final void onClick(View p1) {
		CheckBox checkbox = (CheckBox) p1.findViewById(R.id.checkboxItem);
		Boolean checked = checkbox.isChecked();
		adapter.net.setChecked(position, checked);
	}
}

/*
 * Binds purchase rows to the purchaselist_item layout and keeps each row's checkbox in step with
 * the screen's checkedStates, so a recycled row never shows another row's tick.
 */
package com.welverex.Purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import com.welverex.invoicing.R;

import java.util.List;
import java.util.Map;

public final class PurchaseCheckAdapter extends SimpleAdapter {
	final Purchase purchase;
	public PurchaseCheckAdapter(Purchase purchase, Context context,
			List<? extends Map<String, ?>> data, String[] from, int[] to) {
		super(context, data, R.layout.purchaselist_item, from, to);
		this.purchase=purchase;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		//得到每条数据
		View ItemView=super.getView(position, convertView, parent);
		CheckBox check=(CheckBox)ItemView.findViewById(R.id.checkboxItem);
		// A fresh listener per bind captures the current position, since a recycled view may now
		// show a different row.
		check.setOnClickListener(new CheckClickListener(this,position) ); 
		Boolean checked=(Boolean)purchase.checkedStates.get(position);	
		// A row with no stored state shows as unchecked.
		if(checked==null) checked=false;						 
		check.setChecked(checked); 
		return ItemView;

	}

	
}

/*
 * Caches the widgets of one CustomerBuyListAdapter row so that getView looks them up only once per
 * inflated view; checkBox is set again on each bind.
 */
package com.welverex.Purchase;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

//说明 : ViewHolder为一个存放某行中控件的类。
final class ViewHolder {
	final CustomerBuyListAdapter owner;
	
	ViewHolder(CustomerBuyListAdapter owner) {
		this.owner = owner;
	}

	public TextView nameView;
	public TextView priceView;
	public ImageView imageView;
	public CheckBox checkBox;
}

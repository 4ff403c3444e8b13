/*
 * Row-click listener for a CustomerBuy list, created with that screen as its owner; its
 * onItemClick receives the tapped row's position and id.
 */
package com.welverex.Purchase;

import android.view.View;
import android.widget.AdapterView;

final class CustomerBuyItemClickListener implements AdapterView.OnItemClickListener {

	final CustomerBuy owner;
	
	CustomerBuyItemClickListener(CustomerBuy owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}
}

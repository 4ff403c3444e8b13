/*
 * One listener is made for each BuyProduct list row and is fixed to that row's position. The
 * clicked view must be a CheckBox, or the cast throws ClassCastException.
 */
package com.welverex.Purchase;

import android.view.View;
import android.widget.CheckBox;

final class ProductCheckClickListener implements View.OnClickListener {

	final BuyProduct owner;
	final int position;

	ProductCheckClickListener(BuyProduct owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * Stores the box's new state under the row position for BuyProduct.submitSelected.
	 */
	@Override
	public void onClick(View v) {
		owner.checkedMap.put(position, ((CheckBox) v).isChecked());
	}
}

/*
 * Click handler that runs SellAdd's delete when the attached view is clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class SellAddDeleteListener implements android.view.View.OnClickListener {

	SellAddDeleteListener(SellAdd sellAdd) {
		this.sellAdd = sellAdd;
	}

	public void onClick(View v) {

		sellAdd.delete();
	}

	final SellAdd sellAdd;
}

/*
 * Click handler that runs SubmitOrder's save when the attached view is clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class SubmitOrderSaveListener implements android.view.View.OnClickListener {

	SubmitOrderSaveListener(SubmitOrder order) {
		this.order = order;
	}

	public void onClick(View v) {
		order.save();
	}

	final SubmitOrder order;
}

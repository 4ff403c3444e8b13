/*
 * Closes the SubmitOrder screen when the view it is attached to is clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class SubmitOrderCloseListener implements android.view.View.OnClickListener {

	SubmitOrderCloseListener(SubmitOrder order) {
		this.order = order;
	}

	public void onClick(View v) {
		order.finish();
	}

	final SubmitOrder order;
}

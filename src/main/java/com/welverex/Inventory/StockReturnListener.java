/*
 * Back-button handler that finishes the Stock menu activity it was built with.
 */
package com.welverex.Inventory;

import android.view.View;

final class StockReturnListener implements View.OnClickListener {
	final Stock activity;	
	StockReturnListener(Stock activity) { this.activity = activity; }
	public final void onClick(View view) {
		activity.finish();
	}
}

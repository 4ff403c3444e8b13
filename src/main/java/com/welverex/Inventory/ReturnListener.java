/*
 * Back-button handler that finishes the InventoryList activity it was built with.
 */
package com.welverex.Inventory;

import android.view.View;

final class ReturnListener implements View.OnClickListener {
	final InventoryList activity;	
	ReturnListener(InventoryList activity) { this.activity = activity; }
	public final void onClick(View view) {
		activity.finish();
	}
}

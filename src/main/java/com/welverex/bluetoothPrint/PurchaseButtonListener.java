/*
 * Click handler bound to one BluetoothActivity; the clicked view is ignored, and the static
 * openPurchasePage receives that activity.
 */
package com.welverex.bluetoothPrint;

import android.view.View;

/**
 * Buy button of the printer screen: opens the purchase page.
 */
final class PurchaseButtonListener implements View.OnClickListener {
	final BluetoothActivity activity;
	PurchaseButtonListener(BluetoothActivity activity) { this.activity = activity; }
	public final void onClick(View view) {
		BluetoothActivity.openPurchasePage(activity);
	}
}

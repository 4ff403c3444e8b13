/*
 * Dialog button handler that opens the purchase page, the server address plus
 * "invoicing/buy.aspx", through AppUtils.openUrl from SubmitOrder.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

import com.welverex.util.AppUtils;

final class SubmitOrderBuyListener implements
		android.content.DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		String url = order.server + "invoicing/buy.aspx";
		AppUtils.openUrl(url, order);
	}

	final SubmitOrder order;

	SubmitOrderBuyListener(SubmitOrder order) {
		this.order = order;
	}
}

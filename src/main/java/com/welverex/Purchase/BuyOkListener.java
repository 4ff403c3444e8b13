/*
 * Dialog button on AddOrderDetail that starts AboutUs through an explicit Intent built on the
 * AddOrderDetail context. AddOrderDetail stays in the back stack and resumes when AboutUs
 * finishes.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens AboutUs with request code 0. Any result returns to AddOrderDetail.
 */
final class BuyOkListener implements
		android.content.DialogInterface.OnClickListener {

	BuyOkListener(AddOrderDetail addOrderDetail) {
		this.addOrderDetail = addOrderDetail;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(addOrderDetail, AboutUs.class);
		addOrderDetail.startActivityForResult(intent, 0);
	}

	final AddOrderDetail addOrderDetail;
}

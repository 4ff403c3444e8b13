/*
 * Dialog button listener that only cancels its dialog; onClick never uses the stored AddNewsList.
 */
package com.welverex.OA;

import android.content.DialogInterface;

final class NewsNotBuyClickListener implements DialogInterface.OnClickListener {
	final AddNewsList newsList;

	NewsNotBuyClickListener(AddNewsList newsList) {
		this.newsList = newsList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

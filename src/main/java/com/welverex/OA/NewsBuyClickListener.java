/*
 * The purchase address is the AddNewsList screen's serverUrl with invoicing/buy.aspx appended
 * directly, so serverUrl must already end where a path can follow; that screen is also openUrl's
 * context.
 */
package com.welverex.OA;

import android.content.DialogInterface;

import com.welverex.util.AppUtils;

/**
 * Buy button of the purchase prompt: opens the purchase page on the stored server.
 */
final class NewsBuyClickListener implements DialogInterface.OnClickListener {
	final AddNewsList newsList;

	NewsBuyClickListener(AddNewsList newsList) {
		this.newsList = newsList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.openUrl(newsList.serverUrl + "invoicing/buy.aspx", newsList);
	}
}

/*
 * The purchase address is the Registration screen's serverUrl with invoicing/buy.aspx appended
 * directly, so serverUrl must already end where a path can follow. The same screen is the context
 * openUrl is given.
 */
package com.welverex.OA;

import android.content.DialogInterface;

import com.welverex.util.AppUtils;

/**
 * Buy button of the purchase prompt: opens the purchase page on the stored server.
 */
final class RegistrationBuyClickListener implements DialogInterface.OnClickListener {
	final Registration registration;

	RegistrationBuyClickListener(Registration registration) {
		this.registration = registration;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.openUrl(registration.serverUrl + "invoicing/buy.aspx", registration);
	}
}

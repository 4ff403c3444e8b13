/*
 * Dialog button listener whose onClick only cancels its dialog; the stored Registration is never
 * read there.
 */
package com.welverex.OA;

import android.content.DialogInterface;

final class RegistrationNotBuyClickListener implements DialogInterface.OnClickListener {
	final Registration registration;

	RegistrationNotBuyClickListener(Registration registration) {
		this.registration = registration;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

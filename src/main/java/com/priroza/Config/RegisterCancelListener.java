/*
 * Negative-button listener for the register dialog; its onClick is empty, so Cancel just closes
 * the dialog.
 */
package com.priroza.Config;

import android.content.DialogInterface;

final class RegisterCancelListener implements DialogInterface.OnClickListener {
	final UserSpace space;

	RegisterCancelListener(UserSpace space) {
		super();
		this.space = space;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}
}

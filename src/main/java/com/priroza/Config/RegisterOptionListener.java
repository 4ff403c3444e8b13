/*
 * Negative-button listener for the login dialog with an empty onClick; UserSpace routes that
 * button's clicks to ShowRegisterListener instead.
 */
package com.priroza.Config;

import android.content.DialogInterface;

final class RegisterOptionListener implements DialogInterface.OnClickListener {
	final UserSpace space;

	RegisterOptionListener(UserSpace space) {
		super();
		this.space = space;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

}

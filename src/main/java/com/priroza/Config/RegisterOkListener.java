/*
 * Positive-button listener for the register dialog with an empty onClick; UserSpace routes that
 * button's clicks to RegisterClickListener.
 */
package com.priroza.Config;

import android.content.DialogInterface;

final class RegisterOkListener implements DialogInterface.OnClickListener {
	final UserSpace space;

	RegisterOkListener(UserSpace space) {
		super();
		this.space = space;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

}

/*
 * Listener for the login dialog's positive button whose onClick does nothing; UserSpace takes over
 * that button's clicks after show.
 */
package com.priroza.Config;

import android.content.DialogInterface;

final class LoginOptionListener implements DialogInterface.OnClickListener {
	final UserSpace space;

	LoginOptionListener(UserSpace space) {
		super();
		this.space = space;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

}

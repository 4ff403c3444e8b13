/*
 * Handles the login dialog's register button: it closes the login dialog first and then opens the
 * register dialog, so the two never show together.
 */
package com.priroza.Config;

import android.app.Dialog;
import android.view.View;

final class ShowRegisterListener implements View.OnClickListener {
	final UserSpace space;
	final Dialog dialog;

	ShowRegisterListener(UserSpace space, Dialog dialog) {
		super();
		this.space = space;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();

		space.showRegisterDialog();
	}
}

package com.priroza.Config;

import android.app.Dialog;
import android.view.View;

final class ShowRegisterListener implements View.OnClickListener {
	final UserSpace space;
	final Dialog dialog;

	ShowRegisterListener(UserSpace paramUserSpace, Dialog paramDialog) {
		super();
		space = paramUserSpace;
		dialog = paramDialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();

		space.showRegisterDialog();
	}
}

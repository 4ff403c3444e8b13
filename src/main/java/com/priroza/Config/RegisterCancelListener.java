package com.priroza.Config;

import android.content.DialogInterface;

final class RegisterCancelListener implements DialogInterface.OnClickListener {
	final UserSpace space;

	RegisterCancelListener(UserSpace paramUserSpace) {
		super();
		space = paramUserSpace;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}
}

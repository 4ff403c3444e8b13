package com.priroza.Config;

import android.content.DialogInterface;

final class RegisterOptionListener implements DialogInterface.OnClickListener {
	final UserSpace space;

	RegisterOptionListener(UserSpace paramUserSpace) {
		super();
		space = paramUserSpace;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

}

package com.priroza.Config;

import android.content.DialogInterface;

final class LoginOptionListener implements DialogInterface.OnClickListener {
	final UserSpace space;

	LoginOptionListener(UserSpace paramUserSpace) {
		super();
		space = paramUserSpace;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

}

/*
 * Closes the UserSpace screen when its return button is clicked.
 */
package com.priroza.Config;

import android.view.View;

final class UserSpaceFinishListener implements View.OnClickListener {
	final UserSpace space;

	UserSpaceFinishListener(UserSpace space) {
		super();
		this.space = space;
	}

	public final void onClick(View v) {
		space.finish();
	}
}

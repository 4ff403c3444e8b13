/*
 * Dialog button listener that cancels the dialog it was clicked in, so any cancel listener set on
 * that dialog also runs.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

  final class PerfectUserInfoCancelListener implements
		android.content.DialogInterface.OnClickListener {

	public PerfectUserInfoCancelListener(PerfectUserInfo activity) {
	  this.info = activity;
	}

	// variables
	private final PerfectUserInfo info;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}

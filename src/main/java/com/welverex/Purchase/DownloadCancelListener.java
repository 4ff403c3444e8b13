/*
 * Dialog button listener that cancels the dialog it is attached to, whichever button was pressed.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final DownloadAndInstall owner;
	DownloadCancelListener(DownloadAndInstall owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

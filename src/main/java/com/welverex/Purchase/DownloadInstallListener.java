package com.welverex.Purchase;

import android.content.DialogInterface;

final class DownloadInstallListener implements
		android.content.DialogInterface.OnClickListener {

	final DownloadAndInstall owner;
	DownloadInstallListener(DownloadAndInstall owner) {
		this.owner = owner;
	}
	
	/**
	 * Any button wired to this listener starts the install, whichever button it is.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.install();
	}
}

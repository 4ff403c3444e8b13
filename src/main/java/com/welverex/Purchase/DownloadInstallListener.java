package com.welverex.Purchase;

import android.content.DialogInterface;

final class DownloadInstallListener implements
		android.content.DialogInterface.OnClickListener {

	final DownloadAndInstall owner;
	DownloadInstallListener(DownloadAndInstall owner) {
		this.owner = owner;
	}
	
	/**
	 * Any button wired to this listener starts the install, whatever arg1 is.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {

		owner.install();
	}
}

/*
 * Click listener that finishes its DownloadAndInstall screen, whatever view was clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class DownloadCloseListener implements android.view.View.OnClickListener {
	
	final DownloadAndInstall owner;
	
	DownloadCloseListener(DownloadAndInstall owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.finish();
	}
}

/*
 * Buy button of PerfectUserInfo's purchase prompt: AppUtils.openUrl receives the buy page address
 * and the screen as context, with server read from the screen at click time.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

import com.welverex.util.AppUtils;

final class PerfectUserInfoBuyListener implements
		android.content.DialogInterface.OnClickListener {

	/**
	 * Opens server + "invoicing/buy.aspx", so server must end with "/".
	 */
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.openUrl(info.server + "invoicing/buy.aspx", info);
	}

	final PerfectUserInfo info;

	PerfectUserInfoBuyListener(PerfectUserInfo info) {
		this.info = info;
	}
}

/*
 * Handles the YES button of the account delete dialog. It looks up the row map at the long-pressed
 * position in the Account activity's data list and parses its "id" entry as an integer.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class AccountDeleteListener implements android.content.DialogInterface.OnClickListener {
	final AccountContextMenuListener contextListener;
	final AdapterView.AdapterContextMenuInfo info;

	AccountDeleteListener(AccountContextMenuListener contextListener,
			AdapterView.AdapterContextMenuInfo info) {
		super();
		
		this.contextListener = contextListener;
		this.info = info;
	}

	public void onClick(DialogInterface dialog, int which) {
		int position = info.position;

		HashMap<String,Object> map = (HashMap<String,Object>)contextListener.account.dataList.get(position);
		Object idValue = map.get("id");
		// A missing "id" key throws NullPointerException here, and text that is not a whole number
		// makes Integer.valueOf throw NumberFormatException.
		String recordId = idValue.toString();
		int numericId = Integer.valueOf(recordId).intValue();
	}
}

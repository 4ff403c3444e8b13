/*
 * On a long press in the account list, this shows a confirmation dialog instead of filling the
 * context menu. YES hands the pressed row's position to AccountDeleteListener, and NO goes to
 * AccountNoListener.
 */
package com.welverex.Purchase;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.welverex.invoicing.R;

final class AccountContextMenuListener implements android.view.View.OnCreateContextMenuListener {

	AccountContextMenuListener(Account account) {
		this.account = account;
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The cast holds when the listener is registered on an AdapterView, whose menu info
		// carries the pressed row's position.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(account).setTitle("")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(account.getString(R.string.Delete))
				.setPositiveButton("YES", new AccountDeleteListener(this, info))
				.setNegativeButton("NO", new AccountNoListener(this));

		alertbBuilder.show();
	}

	final Account account;
}

/*
 * Closes the AccountAdd screen when the view it is attached to is clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class AccountAddCloseListener implements android.view.View.OnClickListener {

	AccountAddCloseListener(AccountAdd accountAdd) {
		this.accountAdd = accountAdd;
	}

	public void onClick(View v) {
		accountAdd.finish();
	}

	final AccountAdd accountAdd;
}

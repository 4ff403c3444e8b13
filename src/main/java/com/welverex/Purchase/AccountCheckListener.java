/*
 * Records a row checkbox's new state in the Account activity's selection, keyed by the list
 * position captured when the adapter built the row.
 */
package com.welverex.Purchase;

import android.view.View;
import android.widget.CheckBox;

import com.welverex.invoicing.R;

final class AccountCheckListener implements android.view.View.OnClickListener {
	final AccountAdapter adapter;
	final int position;

	AccountCheckListener(AccountAdapter adapter,
			int position) {
		super();		
		this.adapter = adapter;		
		this.position = position;
	}

	public void onClick(View row) {
		
		// The listener sits on the checkbox itself, so this lookup returns the clicked checkbox,
		// whose state already reflects the click.
		CheckBox checkbox = (CheckBox)row.findViewById(R.id.checkboxItem);
		Boolean isCheck = checkbox.isChecked();	
		adapter.account.setChecked(position, isCheck);
	}

}

/*
 * Binds each account row from the map list to the account item layout and keeps its checkbox in
 * step with the Account activity's checkedStates. Every checkbox gets an AccountCheckListener for
 * its row position, which writes clicks back through Account.setChecked.
 */
package com.welverex.Purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import com.welverex.invoicing.R;

import java.util.List;

public final class AccountAdapter
	extends SimpleAdapter
{

	final Account account;

	public AccountAdapter(Account account, Context context,
			List mapList, String[] strArr, int[] resIds) {
		super(context, mapList, R.layout.accountlist_item, strArr, resIds);
		
		this.account = account;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View row = super.getView(position, convertView, parent);

		CheckBox checkbox = (CheckBox)row.findViewById(R.id.checkboxItem);		
	
		checkbox.setOnClickListener(new AccountCheckListener(this, position));
		// A position never recorded in checkedStates reads as null and is shown unchecked, so a
		// recycled row is always reset rather than keeping its old tick.
		Boolean checkstate = (Boolean)account.checkedStates.get(position);
		if(checkstate == null){
			checkstate = false;
		}
		checkbox.setChecked(checkstate);
	
		return row;
	}

}

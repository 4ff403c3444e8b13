/*
 * Long-press hook for the BuyProduct list that shows a yes/no delete prompt instead of adding menu
 * items. It passes the pressed row's menu info on to the YES handler.
 */
package com.welverex.Purchase;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.welverex.invoicing.R;

final class ProductContextMenuListener implements
View.OnCreateContextMenuListener {

	final BuyProduct owner;
	
	ProductContextMenuListener(BuyProduct owner) {
		this.owner = owner;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// The cast holds when the listener is registered on an AdapterView; on other views it
		// would throw ClassCastException.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		new AlertDialog.Builder(owner)
				.setTitle("")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(owner.getString(R.string.Delete))
				.setPositiveButton("YES", new ProductDeleteYesListener(this,info))
				.setNegativeButton("NO", new ProductDeleteCancelListener(this)).show();
	}
}

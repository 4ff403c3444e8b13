/*
 * Replaces the long-press context menu with a YES/NO delete prompt for the pressed list row.
 */
package com.welverex.Purchase;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.welverex.invoicing.R;

final class PurchaseContextMenuListener implements View.OnCreateContextMenuListener {
	final Purchase purchase;
	PurchaseContextMenuListener(Purchase purchase) {
		this.purchase=purchase;
		
	}
	
  	@Override
		public final void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// The cast holds only when the menu belongs to an AdapterView; the info carries the
			// row position the YES handler uses.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;	
			AlertDialog.Builder builder = new AlertDialog.Builder(purchase);
			// The menu object itself is left empty; only the dialog appears.
			builder.setTitle("").setIcon(android.R.drawable.ic_dialog_info).setMessage(purchase.getString(R.string.Delete))
			.setPositiveButton("YES", new DeleteConfirmListener(this,info))
			.setNegativeButton("NO", new DeleteCancelListener(this)).show();	
				
				
		}
	
}

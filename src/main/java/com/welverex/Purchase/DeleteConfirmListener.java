/*
 * Handles the YES button of the delete prompt by finding the pressed row's map in the purchase
 * rows from the context-menu position.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
  		 final PurchaseContextMenuListener parent;
		 final AdapterView.AdapterContextMenuInfo info;
			 DeleteConfirmListener(PurchaseContextMenuListener parent,AdapterView.AdapterContextMenuInfo info) {
			this.parent=parent;
			this.info=info;
		}
	
		@Override
		public final void onClick(DialogInterface dialog, int which) {
					 HashMap<String, Object> row;
					int position=info.position;
					row = (HashMap<String, Object>) parent.purchase.rows.get(position);
										
					
					// Parses the row's "id" value; a missing id throws NullPointerException and a
					// non-numeric one throws NumberFormatException.
					Integer.valueOf(row.get("id").toString());
					
			}
	}

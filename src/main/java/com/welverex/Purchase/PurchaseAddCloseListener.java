/*
 * Finishes the add/edit purchase screen when the attached view is clicked.
 */
package com.welverex.Purchase;

import android.view.View;

  final class PurchaseAddCloseListener implements View.OnClickListener {
   	final PurchaseAdd add;
   	PurchaseAddCloseListener(PurchaseAdd add) {
		this.add=add;
		
	}
	@Override
	public final void onClick(View v) {
					add.finish();
			}
	}

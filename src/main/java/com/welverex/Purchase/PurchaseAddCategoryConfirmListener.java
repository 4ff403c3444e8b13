/*
 * Ties a dialog's confirm button to PurchaseAdd's static addCategoryData; each listener is bound
 * to one Dialog instance, fixed when it is constructed.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

/**
 * Saves through addCategoryData first, then closes the dialog.
 */
final class PurchaseAddCategoryConfirmListener implements View.OnClickListener{
    	final PurchaseAdd add;
    	final Dialog dialog;
    	PurchaseAddCategoryConfirmListener(PurchaseAdd add,Dialog dialog) {
			this.add=add;
			this.dialog=dialog;
			
		}

		@Override
		public final void onClick(View v) {
					
			PurchaseAdd.addCategoryData(add);
			dialog.dismiss();
		}
	}

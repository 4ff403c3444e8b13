package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

/**
 * Saves through addCategoryData first, then closes the dialog.
 */
final class PurchaseAddConfirmListener implements View.OnClickListener{
    	final PurchaseAdd add;
    	final Dialog dialog;
    	PurchaseAddConfirmListener(PurchaseAdd add,Dialog dialog) {
			this.add=add;
			this.dialog=dialog;
			
		}

		@Override
		public final void onClick(View arg0) {
					
			PurchaseAdd.addCategoryData(add);
			dialog.dismiss();
		}
	}

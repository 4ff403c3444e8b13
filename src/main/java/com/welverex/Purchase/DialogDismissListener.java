/*
 * Closes the given dialog when the attached view is clicked, leaving the add/edit screen open.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    	final PurchaseAdd add;
    	final Dialog dialog;
    	
		DialogDismissListener(PurchaseAdd add,Dialog dialog) {
			this.add=add;
			this.dialog=dialog;
			
		}

		@Override
		public final void onClick(View v) {
					
			dialog.dismiss();
		}
	}

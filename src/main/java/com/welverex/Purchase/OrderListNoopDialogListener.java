/*
 * Dialog button listener whose click handler is empty, leaving the dialog's own default handling
 * as the only effect.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

 final class OrderListNoopDialogListener implements DialogInterface.OnClickListener {

		
		public OrderListNoopDialogListener(OrderList activity){
			this.orderList=activity;
		}
		
		// variables
		private final OrderList orderList;
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			
		}

	}

package com.welverex.Purchase;

import android.content.DialogInterface;

final class OrderListNoopDialogListenerTwo implements DialogInterface.OnClickListener {

		
		public OrderListNoopDialogListenerTwo(OrderList activity){
			this.orderList=activity;
		}
		
		// variables
		private final OrderList orderList;
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			
			
		}

	}

/*
 * Confirm-button listener for the order edit dialog. While the OrderList mode is edit, it posts
 * the update, closes the input dialog and clears the search keyword; otherwise the click does
 * nothing.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

  final class OrderListEditConfirmListener implements View.OnClickListener {

	public OrderListEditConfirmListener(OrderList activity, Dialog dialoginput) {
		this.orderList = activity;
		this.dialoginput = dialoginput;
	}

	// variables
	private final OrderList orderList;

	private final Dialog dialoginput;

	@Override
	public final void onClick(final View v) {
		
		
		if(orderList.mode=="edit" )
		{
			OrderList.updateOrder(orderList);
			
			dialoginput.dismiss();
			
			orderList.keyword="";
		}

	}
}

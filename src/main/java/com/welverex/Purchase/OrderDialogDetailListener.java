/*
 * Lets a view on the OrderList screen run the static OrderList.showOrderDetail for the screen
 * passed at construction.
 */
package com.welverex.Purchase;

import android.view.View;

final class OrderDialogDetailListener implements View.OnClickListener {

public OrderDialogDetailListener(OrderList activity) {
  this.orderList = activity;
}

// variables
private final OrderList orderList;

@Override
public final void onClick(final View v) {
	
      OrderList.showOrderDetail(orderList);
   
}

}

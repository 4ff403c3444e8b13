/*
 * Lets a view on the OrderList screen run the static OrderList.openAddOrder for the screen passed
 * at construction.
 */
package com.welverex.Purchase;

import android.view.View;

 final class OrderListAddListener implements View.OnClickListener {

public OrderListAddListener(OrderList activity) {
  this.orderList = activity;
}

// variables
private final OrderList orderList;

@Override
public final void onClick(final View v) {
	
      OrderList.openAddOrder(orderList);
      
      
   
}

}

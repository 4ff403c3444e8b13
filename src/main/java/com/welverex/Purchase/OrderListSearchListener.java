/*
 * Click handler that runs the static order search against the OrderList it was constructed with.
 */
package com.welverex.Purchase;

import android.view.View;

final class OrderListSearchListener implements View.OnClickListener {

public OrderListSearchListener(OrderList activity) {
  this.orderList = activity;
}

// variables
private final OrderList orderList;

@Override
public final void onClick(final View v) {
	
      // Each click triggers a fresh search, with no debouncing or state kept here.
      OrderList.searchOrders(orderList);
      
      
   
}

}

/*
 * Click listener that runs OrderList's static deleteOrder on the activity given at construction
 * whenever its view is tapped.
 */
package com.welverex.Purchase;

import android.view.View;

 final class OrderListDeleteListener implements View.OnClickListener {

public OrderListDeleteListener(OrderList activity) {
  this.orderList = activity;
}

// variables
private final OrderList orderList;

@Override
public final void onClick(final View v) {
	
      OrderList.deleteOrder(orderList);
      
      
   
}

}

package com.welverex.Purchase;

import android.view.View;

 final class OrderListRefreshListener implements View.OnClickListener {

public OrderListRefreshListener(OrderList activity) {
  this.orderList = activity;
}

// variables
private final OrderList orderList;

@Override
public final void onClick(final View v) {
	
      OrderList.openAddOrder(orderList);
      
      
   
}

}

/*
 * Click listener that requests print data for the OrderList's current orderNumber, which a row tap
 * sets.
 */
package com.welverex.Purchase;

import android.view.View;

final class OrderListPrintListener implements View.OnClickListener {

public OrderListPrintListener(OrderList activity) {
  this.orderList = activity;
}

// variables
private final OrderList orderList;

@Override
public final void onClick(final View v) {
	
      OrderList.requestPrintData(orderList, orderList.orderNumber);
   
}

}

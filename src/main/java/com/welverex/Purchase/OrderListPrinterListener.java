/*
 * Button listener that runs the static OrderList.openPrinterSetup for the OrderList screen passed
 * at construction, and keeps no other state.
 */
package com.welverex.Purchase;

import android.view.View;

  final class OrderListPrinterListener  implements View.OnClickListener {

public OrderListPrinterListener(OrderList activity) {
  this.orderList = activity;
}

// variables
private final OrderList orderList;

@Override
public final void onClick(final View v) {
	
      OrderList.openPrinterSetup(orderList);
      
      
   
}

}

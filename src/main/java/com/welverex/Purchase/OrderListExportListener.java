package com.welverex.Purchase;

import android.view.View;

final class OrderListExportListener implements View.OnClickListener {

public OrderListExportListener(OrderList activity) {
  this.orderList = activity;
}

// variables
private final OrderList orderList;

@Override
public final void onClick(final View v) {
	
      OrderList.requestPrintData(orderList, orderList.orderNumber);
   
}

}

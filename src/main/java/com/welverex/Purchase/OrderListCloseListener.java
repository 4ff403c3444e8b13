/*
 * Click listener that finishes the OrderList activity given at construction when its view is
 * tapped.
 */
package com.welverex.Purchase;

import android.view.View;

final class OrderListCloseListener implements View.OnClickListener {

public OrderListCloseListener(OrderList activity) {
  this.orderList = activity;
}

// variables
private final OrderList orderList;

@Override
public final void onClick(final View v) {
	orderList.finish();

}

}

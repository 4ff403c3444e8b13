/*
 * Click listener that finishes the OrderNavigate activity given at construction, closing that
 * screen whenever its view is tapped.
 */
package com.welverex.Purchase;

import android.view.View;

final class OrderNavigateCloseListener implements View.OnClickListener {

public OrderNavigateCloseListener(OrderNavigate activity) {
  this.orderNavigate = activity;
}

// variables
private final OrderNavigate orderNavigate;

@Override
public final void onClick(final View v) {
  orderNavigate.finish();
}

}

/*
 * Click listener that finishes the ListPay activity given at construction when its view is tapped.
 */
package com.welverex.Purchase;

import android.view.View;

final class ListPayCloseListener implements View.OnClickListener {

public ListPayCloseListener(ListPay activity) {
  this.listPay = activity;
}

// variables
private final ListPay listPay;

@Override
public final void onClick(final View v) {
  listPay.finish();
}

}

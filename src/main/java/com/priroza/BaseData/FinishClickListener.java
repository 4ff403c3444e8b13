/*
 * Closes the product list activity when the attached view is clicked.
 */
package com.priroza.BaseData;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
  final ProductListOnline activity;
  
  FinishClickListener(ProductListOnline activity)
  {
    this.activity = activity;
  }
  @Override
  public final void onClick(View view) {
    this.activity.finish();
  }
}

/*
 * Forwards a click on the attached view to the product list activity's add method.
 */
package com.priroza.BaseData;

import android.view.View;

final class AddClickListener implements View.OnClickListener {
  final ProductListOnline activity;
  
  AddClickListener(ProductListOnline activity)
  {
    this.activity = activity;
  }
  @Override
  public final void onClick(View view) {
    this.activity.add();
  }
}

/*
 * Runs ProductListOnline.search for its activity when the attached view is clicked.
 */
package com.priroza.BaseData;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  final ProductListOnline activity;
  
  ReloadClickListener(ProductListOnline activity)
  {
    this.activity = activity;
  }
  @Override
  public final void onClick(View view) {
	ProductListOnline.search(this.activity);
  }
}

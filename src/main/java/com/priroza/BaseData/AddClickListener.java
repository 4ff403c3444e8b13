package com.priroza.BaseData;

import android.view.View;

final class AddClickListener implements View.OnClickListener {
  final ProductListOnline activity;
  
  AddClickListener(ProductListOnline p1)
  {
    this.activity = p1;
  }
  @Override
  public final void onClick(View p1) {
    this.activity.add();
  }
}

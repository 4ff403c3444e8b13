package com.priroza.BaseData;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
  final ProductListOnline activity;
  
  FinishClickListener(ProductListOnline p1)
  {
    this.activity = p1;
  }
  @Override
  public final void onClick(View p1) {
    this.activity.finish();
  }
}

package com.priroza.BaseData;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  final ProductListOnline activity;
  
  ReloadClickListener(ProductListOnline p1)
  {
    this.activity = p1;
  }
  @Override
  public final void onClick(View p1) {
	ProductListOnline.search(this.activity);
  }
}

package com.priroza.BaseData;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.welverex.invoicing.R;

import java.util.List;

public final class ProductListOnlineAdapter
  extends SimpleAdapter
{
  final ProductListOnline activity;

  public ProductListOnlineAdapter(ProductListOnline p1, Context p2, List p3, String[] p4, int[] p5)
  {
    super(p2, p3, R.layout.productlist_online_item, p4, p5);
    this.activity = p1;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = super.getView(position, convertView, parent);
    return view;
  }
}

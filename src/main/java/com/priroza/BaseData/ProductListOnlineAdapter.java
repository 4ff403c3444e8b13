/*
 * Adapts product rows to productlist_online_item through SimpleAdapter's standard binding. getView
 * adds nothing to that binding, and the held activity is not read here.
 */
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

  public ProductListOnlineAdapter(ProductListOnline activity, Context context, List data, String[] from, int[] to)
  {
    super(context, data, R.layout.productlist_online_item, from, to);
    this.activity = activity;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = super.getView(position, convertView, parent);
    return view;
  }
}

/*
 * Binds product rows for the ProductListNet screen. SimpleAdapter fills the text fields, then each
 * row gets a thumbnail from the server and a checkbox. The checkbox state is read from the
 * screen's checkedStates by position and written back through CheckBoxClickListener.
 */
package com.priroza.BaseData;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.image.loader.ImageLoader;
import com.welverex.invoicing.R;

import java.util.HashMap;
import java.util.List;

public final class ProductListNetAdapter extends SimpleAdapter {
final ProductListNet net;

public ProductListNetAdapter(ProductListNet net, Context context, List data, String[] from, int[] to)
  {
    super(context, data, R.layout.productlist_online_item, from, to);
    this.net = net;
  }
  @Override
  public final View getView(final int position, View convertView, ViewGroup parent) {
  View view = super.getView(position, convertView, parent);
  HashMap itemData = (HashMap)net.productList.get(position);
  if(itemData.get("image")!=null){
  // The thumbnail URL joins server, the picture path with userId, and the row's image name. For
  // example, user 7 with image a.jpg ends in 7/thumbnail/a.jpg.
  String imageAddress = net.server+"picture/invoicing/"+net.userId+"/thumbnail/"+itemData.get("image");
  ImageView image = (ImageView)view.findViewById(R.id.image);
  ImageLoader.displayImage(image, imageAddress);
  }
  else{
	Log.i("imageurl", "image url is null");
	// A recycled row is cleared, and a thumbnail still loading into it is dropped.
	ImageLoader.displayImage((ImageView) view.findViewById(R.id.image), null);
  }	

  CheckBox checkBoxButton = (CheckBox) view.findViewById(R.id.checkboxItem);
  // A fresh listener is attached on every bind because a recycled row view can come back at a
  // different position.
  checkBoxButton.setOnClickListener(new CheckBoxClickListener(this, position));
  Boolean checked = (Boolean) net.checkedStates.get(position);
  // A position that was never toggled has no stored state and shows unchecked.
  checkBoxButton.setChecked(checked==null? false: checked);
  return view;
}
}

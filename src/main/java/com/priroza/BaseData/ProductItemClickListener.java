/*
 * Reacts to a tap on a product row in one of two ways, chosen by the activity's mode. In "list"
 * mode it opens AddProduct in edit mode for the row's Id and waits for a result with request code
 * 1. In any other mode the screen acts as a picker: it copies the row's fields into its own intent
 * as the result and closes.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductItemClickListener implements AdapterView.OnItemClickListener {

final ProductListOnline activity;

ProductItemClickListener(ProductListOnline activity)
  {
    this.activity = activity;
  }
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Bundle bundle = null;
    // The row comes from the ListView, so it is the map the adapter was built from.
    HashMap row = (HashMap)this.activity.listView.getItemAtPosition(position);
    bundle = new Bundle();
    if ("list".equals(this.activity.mode)) {
     String select_id = (String)row.get("Id");
     Log.i("edit selectId", select_id);

     Intent intent = new Intent();
     intent.setClass(this.activity, AddProduct.class);
     bundle = new Bundle();
     bundle.putString("Id", select_id);
     bundle.putString("mode", "edit");
     intent.putExtras(bundle);  
     this.activity.startActivityForResult(intent, 1);
    }
    else
    {
     // The launching intent is reused, so the caller gets back its own extras plus these product
     // fields.
     Intent intent = this.activity.getIntent();
     bundle =new Bundle();
     bundle.putString("productName", (String)row.get("productName"));
     // Prefixing with "" turns a missing field into the text "null" rather than a null extra;
     // productName is passed without it and can be null.
     bundle.putString("barcode", ""+(String)row.get("barcode"));
     bundle.putString("price", ""+(String)row.get("price"));
     bundle.putString("TypeOne", ""+(String)row.get("TypeOne"));
     bundle.putString("TypeTwo", ""+(String)row.get("TypeTwo"));
     bundle.putString("color", ""+(String)row.get("color"));
     bundle.putString("size", ""+(String)row.get("size"));
     bundle.putString("supplierId",""+(String)row.get("supplierId"));
     bundle.putString("warehouseId", ""+(String)row.get("warehouseId"));
     bundle.putString("unit", ""+(String)row.get("unit"));
     intent.putExtras(bundle);
     this.activity.setResult(Activity.RESULT_OK, intent);
     this.activity.finish();
    }
  }
}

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
    Bundle localBundle = null;
    HashMap localHashMap = (HashMap)this.activity.listView.getItemAtPosition(position);
    localBundle = new Bundle();
    if ("list".equals(this.activity.mode)) {
     String select_id = (String)localHashMap.get("Id");
     Log.i("edit selectId", select_id);

     Intent localIntent1 = new Intent();
     localIntent1.setClass(this.activity, AddProduct.class);
     localBundle = new Bundle();
     localBundle.putString("Id", select_id);
     localBundle.putString("mode", "edit");
     localIntent1.putExtras(localBundle);  
     this.activity.startActivityForResult(localIntent1, 1);
    }
    else
    {
     Intent localIntent1 = this.activity.getIntent();
     localBundle =new Bundle();
     localBundle.putString("productName", (String)localHashMap.get("productName"));
     localBundle.putString("barcode", ""+(String)localHashMap.get("barcode"));
     localBundle.putString("price", ""+(String)localHashMap.get("price"));
     localBundle.putString("TypeOne", ""+(String)localHashMap.get("TypeOne"));
     localBundle.putString("TypeTwo", ""+(String)localHashMap.get("TypeTwo"));
     localBundle.putString("color", ""+(String)localHashMap.get("color"));
     localBundle.putString("size", ""+(String)localHashMap.get("size"));
     localBundle.putString("supplierId",""+(String)localHashMap.get("supplierId"));
     localBundle.putString("warehouseId", ""+(String)localHashMap.get("warehouseId"));
     localBundle.putString("unit", ""+(String)localHashMap.get("unit"));
     localIntent1.putExtras(localBundle);
     this.activity.setResult(Activity.RESULT_OK, localIntent1);
     this.activity.finish();
    }
  }
}

/*
 * Handles taps on stock rows: records the tapped row's position, Id and text on the activity, then
 * either returns the row to the caller or switches the activity to edit mode.
 */
package com.welverex.Inventory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final InventoryList activity;

	ItemClickListener(InventoryList activity){ this.activity=activity; }
	
	public final void onItemClick(AdapterView parent, View view,int position, long id ) {
		  HashMap item =(HashMap )(activity.listView.getItemAtPosition(position));
		  activity.selectedPosition=position;
		  activity.selectedId=(String)item.get("Id");
		  // parseRows sets no Address, Phone or Remark keys, so those parts of the joined text
		  // read "null".
		  activity.selectedText=item.get("Name")+","+item.get("Address")+","+item.get("Phone")+","+item.get("Remark");
		  Log.i("showText",activity.selectedText);
		  // In select mode the Id and name go back through the activity's own launch intent with
		  // RESULT_OK before it finishes.
		  if(("select").equals(activity.mode))
		  {
			  Intent intent = activity.getIntent();  
    		  Bundle bundle = new Bundle();  
    		  bundle.putString("Id", activity.selectedId);  
    		  bundle.putString("name", (String)item.get("Name"));  
    		  intent.putExtras(bundle);  
    		  activity.setResult(Activity.RESULT_OK, intent);  
    		  activity.finish();
		  }
		  else
		  { activity.mode="edit"; }
	}
}

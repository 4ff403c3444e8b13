/*
 * Opens the add/edit screen in edit mode for a tapped purchase row, passing the list's flag and
 * the row's Id.
 */
package com.welverex.Purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

 final class PurchaseItemClickListener implements AdapterView.OnItemClickListener {
    	final Purchase purchase;
    	
		PurchaseItemClickListener(Purchase purchase) {
			this.purchase=purchase;
			
		}

		@SuppressWarnings("unchecked")
		@Override
		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The row must be a map whose "Id" value is a String; otherwise the casts throw
			// ClassCastException.
			HashMap<String, Object> map = (HashMap<String, Object>) purchase.listView.getItemAtPosition(position);
			   Intent intent = new Intent();   
		       intent.setClass(purchase, PurchaseAdd.class);     
		       Bundle bundle = new Bundle();   
		       String flag=purchase.flag;
		       bundle.putString("flag", flag);
		       bundle.putString("mode", "edit");
		       bundle.putString("id", (String)map.get("Id"));
		       intent.putExtras(bundle);       
		       // Request code 0 lets the list screen receive a result when the edit screen closes.
		       purchase.startActivityForResult(intent, 0);             
		}
	}

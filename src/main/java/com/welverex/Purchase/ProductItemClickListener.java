/*
 * Row-click listener for the BuyProduct list that opens ProductImageDetail for the tapped product.
 * It passes the row map's "userid" and "Id" entries as the "userid" and "productid" extras.
 */
package com.welverex.Purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductItemClickListener implements AdapterView.OnItemClickListener {
	
	ProductItemClickListener(BuyProduct owner) {
		this.owner = owner;
	}
	
	final BuyProduct owner;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		HashMap map = (HashMap) owner.listView.getItemAtPosition(position);
		 
		String recId = (String) map.get("Id");  
		  
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		intent.setClass(owner, ProductImageDetail.class);
		bundle.putString("userid", (String) map.get("userid"));
		bundle.putString("productid", recId);
		intent.putExtras(bundle);
		 
		// The activity is started for a result with request code 0, so BuyProduct's
		// onActivityResult runs when it closes.
		owner.startActivityForResult(intent,0);
	}	
}

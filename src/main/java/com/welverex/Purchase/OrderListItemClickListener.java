/*
 * Item click listener for the OrderList. It puts the activity into edit mode, stores the tapped
 * position and the row's Id and OrderNumber, then opens the order dialog.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class OrderListItemClickListener implements AdapterView.OnItemClickListener {

	public OrderListItemClickListener(OrderList activity) {
		this.orderList = activity;
		
	}

	// variables
	private final OrderList orderList;
	

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v, final int pos, final long id) {
		
		
		// Rows are HashMaps keyed by column name; a missing key leaves orderId or orderNumber
		// null.
		HashMap<String,String> item = (HashMap<String,String>)orderList.listView.getItemAtPosition(pos);
		
		orderList.mode = "edit";
		 
		orderList.selectedPosition=pos;
		   
		orderList.orderId=item.get("Id");
		
		orderList.orderNumber=item.get("OrderNumber");
		  
				           
				            	Log.i("showText",orderList.keyword);
				            
				            	OrderList.showOrderDialog(orderList);

	}

}

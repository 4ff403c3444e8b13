package com.welverex.Purchase;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class OrderListItemClickListener implements AdapterView.OnItemClickListener {

	public OrderListItemClickListener(OrderList activity) {
		this.invoicePage = activity;
		
	}

	// variables
	private final OrderList invoicePage;
	

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v, final int pos, final long id) {
		
		
		HashMap<String,String> mm = (HashMap<String,String>)invoicePage.listView.getItemAtPosition(pos);
		
		invoicePage.mode = "edit";
		 
		invoicePage.selectedPosition=pos;
		   
		invoicePage.orderId=mm.get("Id");
		
		invoicePage.orderNumber=mm.get("OrderNumber");
		  
				           
				            	Log.i("showText",invoicePage.keyword);
				            
				            	OrderList.showOrderDialog(invoicePage);

	}

}

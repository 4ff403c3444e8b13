package com.welverex.Purchase;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welverex.invoicing.R;

import java.util.HashMap;

final class OrderListTextEntryListener implements View.OnClickListener {

	public OrderListTextEntryListener(OrderList activity,EditText ed1,
			EditText ed2,
			EditText ed3,
			EditText ed4,Dialog mdalog) {
		this.orderList = activity;
		this.ed1=ed1;
		this.ed2=ed2;
		this.ed3=ed3;
		this.ed4=ed4;
		this.mdalog=mdalog;
	}

	// variables
	private final OrderList orderList;
	
	private final EditText ed1;
	private final EditText ed2;
	private final EditText ed3;
	private final EditText ed4;
	
	private final Dialog mdalog;
	

	@Override
	public final void onClick(final View v) {
		
		String vh1 = OrderList.sanitize(ed1.getText().toString());
		String vh2 = OrderList.sanitize(ed2.getText().toString());
		String vh3 = OrderList.sanitize(ed3.getText().toString());
		String vh4= OrderList.sanitize(ed4.getText().toString());
		
		if ("".equals(vh2)) {
			
		}
		
		if ("".equals(vh3)) {
			
		}
		
		if (vh1.length() == 0) {
			Toast.makeText(
					orderList.getApplicationContext(),
					orderList.getString(R.string.PleaseInput) + orderList.getString(R.string.space) + orderList.getString(R.string.ActuallyPay),
					Toast.LENGTH_LONG).show();
			
			return;
		}

		
		mdalog.dismiss();

		Log.i("AlertDialog",
				"TextEntry 1 Entered "
						+ ed1.getText().toString());
		
	
		 if(orderList.mode=="edit")
		 {
			 // updateOrder posts the selected row, so the typed values go into it first.
			 HashMap<String, String> item = (HashMap<String, String>) orderList.listView.getItemAtPosition(orderList.selectedPosition);
			 item.put("ActuallyPay", vh1);
			 item.put("Shipping", vh2);
			 item.put("Preferential", vh3);
			 item.put("Remark", vh4);
			 OrderList.updateOrder(orderList); 
		 }

	}

}

/*
 * Save listener for the order entry dialog holding the actual pay, shipping, preferential and
 * remark fields. It sanitizes each field with OrderList.sanitize and refuses to continue while
 * actual pay is empty. It then closes the dialog and, in edit mode, writes the values into the
 * selected list row before posting the update.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welverex.invoicing.R;

import java.util.HashMap;

final class OrderListTextEntryListener implements View.OnClickListener {

	public OrderListTextEntryListener(OrderList activity,EditText actuallyPayText,
			EditText shippingText,
			EditText preferentialText,
			EditText remarkText,Dialog dialog) {
		this.orderList = activity;
		this.actuallyPayText=actuallyPayText;
		this.shippingText=shippingText;
		this.preferentialText=preferentialText;
		this.remarkText=remarkText;
		this.dialog=dialog;
	}

	// variables
	private final OrderList orderList;
	
	private final EditText actuallyPayText;
	private final EditText shippingText;
	private final EditText preferentialText;
	private final EditText remarkText;
	
	private final Dialog dialog;
	

	@Override
	public final void onClick(final View v) {
		
		// Values are sanitized before the empty check, so input that sanitizes to nothing counts
		// as missing.
		String actuallyPay = OrderList.sanitize(actuallyPayText.getText().toString());
		String shipping = OrderList.sanitize(shippingText.getText().toString());
		String preferential = OrderList.sanitize(preferentialText.getText().toString());
		String remark= OrderList.sanitize(remarkText.getText().toString());
		
		if ("".equals(shipping)) {
			
		}
		
		if ("".equals(preferential)) {
			
		}
		
		if (actuallyPay.length() == 0) {
			// The toast joins three localized strings (prompt, separator, field name), and the
			// early return keeps the dialog open for correction.
			Toast.makeText(
					orderList.getApplicationContext(),
					orderList.getString(R.string.PleaseInput) + orderList.getString(R.string.space) + orderList.getString(R.string.ActuallyPay),
					Toast.LENGTH_LONG).show();
			
			return;
		}

		
		dialog.dismiss();

		Log.i("AlertDialog",
				"TextEntry 1 Entered "
						+ actuallyPayText.getText().toString());
		
	
		 if(orderList.mode=="edit")
		 {
			 // updateOrder posts the selected row, so the typed values go into it first.
			 HashMap<String, String> item = (HashMap<String, String>) orderList.listView.getItemAtPosition(orderList.selectedPosition);
			 // Only these four keys are replaced; the row keeps its other fields, such as Id and
			 // OrderNumber.
			 item.put("ActuallyPay", actuallyPay);
			 item.put("Shipping", shipping);
			 item.put("Preferential", preferential);
			 item.put("Remark", remark);
			 OrderList.updateOrder(orderList); 
		 }

	}

}

package com.welverex.Purchase;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date into the order's date field and rebuilds the order number from it.
 */
final class PurchaseDateSetListener implements DatePickerDialog.OnDateSetListener
{

	PurchaseDateSetListener(AddOrder order)
	{
		activity = order;
	}

	public final void onDateSet(DatePicker view, int year, int month, int day)
	{
        String date = "";
		date += year;
		// DatePicker months start at 0, so 1 is added.
		String s = String.valueOf(month + 1);
		
		date += "-" + AddOrder.padZero(s);
		s = String.valueOf(day);
		
		date += "-" + AddOrder.padZero(s);
		String time = "";
		// Keeps the time part after the first space, but a space at index 0 is ignored. With no
		// time, the field ends in a trailing space, which gives an empty time part.
		if(activity.dateEditText.getText().toString().indexOf(" ") > 0){
			time = activity.dateEditText.getText().toString().split(" ", -1)[1];
			
		}
		if ("purchseDate".equals(activity.pendingValue))
		{
			
			activity.dateEditText.setText(date+ " " + time);
		
			// order number: type prefix followed by the date and time digits
			String orderNumber = date+time;
			if ("1".equals(activity.orderFlag))
			{
				orderNumber = "C"+orderNumber;
			}
			else if ("2".equals(activity.orderFlag))
			{
				orderNumber = "CT"+orderNumber;
			}
			else if ("3".equals(activity.orderFlag))
			{
				orderNumber = "S"+orderNumber;
			}
			else if ("4".equals(activity.orderFlag))
			{
				orderNumber = "ST"+orderNumber;
			}
			// Flags outside "1" to "4" add no prefix. Dashes, spaces and colons are stripped from
			// the result.
			activity.orderNumEditText.setText(orderNumber.replace("-", "").replace(" ", "").replace(":", ""));
			
		}; 
        
	}
	 final AddOrder activity;
}

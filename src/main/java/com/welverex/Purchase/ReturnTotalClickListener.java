/*
 * Returns the order detail total to the caller: it formats totalPay with three decimals, drops a
 * ".000" suffix, puts the text under "totalpay" on the launching intent with RESULT_OK, and
 * finishes.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ReturnTotalClickListener implements View.OnClickListener
{

	ReturnTotalClickListener(AddOrderDetail activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		Intent intent = activity.getIntent();
        Bundle bundle = new Bundle();
       
        // Example with a '.' decimal separator: 12.5 gives "12.500" and is kept as is, while 12.0
        // gives "12.000" and then "12".
        bundle.putString("totalpay", String.format("%1.3f", Float.valueOf(activity.totalPay)).replace(".000", ""));
        intent.putExtras(bundle);
        // The launching intent is reused to carry the result.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
	}
	 final AddOrderDetail activity;
}

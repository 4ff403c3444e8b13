/*
 * Maps the checked delivery radio button to a fixed delivery-cycle text, stores it in
 * SubmitOrder.deliveryCycle and logs it.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.RadioGroup;

import com.welverex.invoicing.R;

final class SubmitOrderRadioListener implements
		RadioGroup.OnCheckedChangeListener {

	SubmitOrderRadioListener(SubmitOrder order) {
		this.order = order;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// An id matching none of the four buttons leaves deliveryCycle unchanged, so the last
		// chosen text is kept.
		switch (checkedId) {
		case R.id.rb_once:
			order.deliveryCycle = "仅送一次";
			break;
		case R.id.rb_week_one:
			order.deliveryCycle = "一周送一次";
			break;
		case R.id.rb_week_two:
			order.deliveryCycle = "一周送2次";
			break;
		case R.id.rb_week_three:
			order.deliveryCycle = "一周送三次";
			break;
		}
		Log.i("remarkExten", "remarkExten="+order.deliveryCycle);
	}

	final SubmitOrder order;
}

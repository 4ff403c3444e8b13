/*
 * Touch listener for the from-date field. On finger lift it marks from as the date target and
 * shows the activity's dialog with id 1; it consumes every touch event.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PerfectUserInfoFromTouchListener implements View.OnTouchListener {

	public PerfectUserInfoFromTouchListener(PerfectUserInfo activity) {
	  this.info = activity;
	}

	// variables
	private final PerfectUserInfo info;

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
	 
		if (event.getAction() == MotionEvent.ACTION_UP) {
			info.dateTarget="from";
			
			info.showDialog(1);
		} 

		return true;
	}

}

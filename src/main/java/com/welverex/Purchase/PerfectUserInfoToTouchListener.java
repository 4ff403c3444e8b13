/*
 * Touch listener for the to-date field. On finger lift it marks to as the date target and shows
 * the activity's dialog with id 2, consuming every touch event.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

  final class PerfectUserInfoToTouchListener implements View.OnTouchListener {

	public PerfectUserInfoToTouchListener(PerfectUserInfo activity) {
	  this.info = activity;
	}

	// variables
	private final PerfectUserInfo info;

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
	 
		if (event.getAction() == MotionEvent.ACTION_UP) {
			info.dateTarget="to";
			
			info.showDialog(2);
		} 

		return true;
	}

}

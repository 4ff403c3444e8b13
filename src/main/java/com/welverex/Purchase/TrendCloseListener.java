/*
 * Closes the Trend screen when the view it is attached to is clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class TrendCloseListener implements android.view.View.OnClickListener {

	TrendCloseListener(Trend trend) {
		this.trend = trend;
	}

	public void onClick(View v) {
		trend.finish();
	}

	final Trend trend;
}

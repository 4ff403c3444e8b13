/*
 * A scroll listener whose two callbacks load nothing; they only write debug and info log lines.
 */
package com.welverex.ImagesLoad;

import android.util.Log;
import android.widget.AbsListView;

/**
 * Only logs scroll events: first visible position, visible count and total item count.
 */
final class GridScrollListener implements AbsListView.OnScrollListener {
	final ImageGridActivity activity;
	GridScrollListener(ImageGridActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The log reads first-visible-total, e.g. "10-8-50" when rows 10 to 17 of 50 are on
		// screen.
		Log.d("onScroll ", firstVisibleItem + "-" + visibleItemCount + "-" + totalItemCount);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("ww", "onScrollchange");
	}
}

/*
 * Logs scroll positions and scroll-state changes of the image grid; neither callback changes the
 * grid or loads more images.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.AbsListView;

final class ProductImageScrollListener implements AbsListView.OnScrollListener {
	final ProductImageDetail detail;
	ProductImageScrollListener(ProductImageDetail detail) {
		this.detail=detail;
	}
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The log joins first visible, visible count and total, for example 0-6-20.
		Log.d("onScroll ", firstVisibleItem+"-"+visibleItemCount+"-"+totalItemCount);
		
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("ww", "onScrollchange");  
	}
}

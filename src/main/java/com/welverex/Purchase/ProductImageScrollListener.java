package com.welverex.Purchase;

import android.util.Log;
import android.widget.AbsListView;

/**
 * Only logs scroll events: first visible position, visible count and total item count.
 */
final class ProductImageScrollListener implements AbsListView.OnScrollListener {
	final ProductImageDetail detail;
	ProductImageScrollListener(ProductImageDetail detail) {
		this.detail=detail;
	}
	@Override
	public final void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		Log.d("onScroll ", arg1+"-"+arg2+"-"+arg3);
		
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("ww", "onScrollchange");  
	}
}

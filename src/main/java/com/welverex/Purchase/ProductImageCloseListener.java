/*
 * Finishes the image detail screen when the attached view is clicked, returning to the screen
 * beneath it.
 */
package com.welverex.Purchase;

import android.view.View;

final class ProductImageCloseListener implements View.OnClickListener {
	final ProductImageDetail detail;
	ProductImageCloseListener(ProductImageDetail detail) {
		this.detail=detail;
	}
	@Override
	public final void onClick(View v) {		
		detail.finish();
	}
}

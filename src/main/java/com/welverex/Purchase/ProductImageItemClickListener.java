package com.welverex.Purchase;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap passes the item's adapter position to openImage; the row id is not used.
 */
final class ProductImageItemClickListener implements AdapterView.OnItemClickListener {
	final ProductImageDetail detail;
	ProductImageItemClickListener(ProductImageDetail detail) {
		this.detail=detail;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProductImageDetail.openImage(detail, position);
	}

}

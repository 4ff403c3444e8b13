/*
 * Handler for the NO button of the delete confirmation. The click performs no action, so no delete
 * request is made.
 */
package com.priroza.BaseData;

import android.content.DialogInterface;

final class ProductListNetNegativeListener implements DialogInterface.OnClickListener {
	ProductListNetNegativeListener(ProductListNetContextMenuListener menu) {
		this.menu = menu;
	}
	final ProductListNetContextMenuListener menu;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Finishes the Warehouse activity on any click of its view, closing the screen.
 */
package com.priroza.BaseData;

import android.view.View;

final class WarehouseCloseClickListener implements View.OnClickListener {
	final Warehouse warehouse;

	WarehouseCloseClickListener(Warehouse warehouse) {
		this.warehouse = warehouse;
	}

	@Override
	public final void onClick(View v) {
		warehouse.finish();
	}

}

/*
 * Passes its Warehouse activity to the static Warehouse.search on any click of its view.
 */
package com.priroza.BaseData;

import android.view.View;

final class WarehouseRefreshClickListener implements View.OnClickListener {
    final Warehouse warehouse;

    WarehouseRefreshClickListener(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

		@Override
		public final void onClick(View v) {
			Warehouse.search(warehouse);
		}
}

/*
 * Forwards any click on its view to Warehouse.add on the activity it was built with.
 */
package com.priroza.BaseData;

import android.view.View;

final class WarehouseAddClickListener implements View.OnClickListener {
    final Warehouse warehouse;

    WarehouseAddClickListener(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

		@Override
		public final void onClick(View v) {
			warehouse.add();
		}
}

package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * Dialog button handler; the click itself triggers no action here.
 */
final class WarehouseDialogIgnoreListener implements DialogInterface.OnClickListener {
	WarehouseDialogIgnoreListener(Warehouse warehouse) {
		this.warehouse = warehouse;
	}

	final Warehouse warehouse;

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {

	}
}

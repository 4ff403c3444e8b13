package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * Dialog button handler; the click itself triggers no action here.
 */
final class WarehouseDialogDismissListener implements DialogInterface.OnClickListener {
	WarehouseDialogDismissListener(Warehouse warehouse) {
		this.warehouse = warehouse;
	}

	final Warehouse warehouse;

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {

	}
}

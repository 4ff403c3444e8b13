package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * A dialog button handler whose click performs no action of its own.
 */
final class WarehouseNoOpListener2 implements
DialogInterface.OnClickListener {
    final Warehouse warehouse;

    WarehouseNoOpListener2(Warehouse param) {
        warehouse = param;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

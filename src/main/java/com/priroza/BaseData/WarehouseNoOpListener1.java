package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * A dialog button handler whose click performs no action of its own.
 */
final class WarehouseNoOpListener1 implements
DialogInterface.OnClickListener {
    final Warehouse warehouse;

    WarehouseNoOpListener1(Warehouse param) {
        warehouse = param;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

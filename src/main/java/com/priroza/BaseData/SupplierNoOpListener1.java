package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * A dialog button handler whose click performs no action of its own.
 */
final class SupplierNoOpListener1 implements
DialogInterface.OnClickListener {
    final Supplier supplier;

    SupplierNoOpListener1(Supplier param) {
        supplier = param;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

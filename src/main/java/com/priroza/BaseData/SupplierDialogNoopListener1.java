package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body; the tap runs no screen logic.
 */
final class SupplierDialogNoopListener1 implements DialogInterface.OnClickListener {
	final Supplier owner;
	SupplierDialogNoopListener1(Supplier owner) { this.owner = owner; }
	public final void onClick(DialogInterface dialog, int which) {
	}
}

package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body; the tap runs no screen logic.
 */
final class SupplierDialogNoopListener2 implements DialogInterface.OnClickListener {
	final Supplier owner;
	SupplierDialogNoopListener2(Supplier owner) { this.owner = owner; }
	public final void onClick(DialogInterface dialog, int which) {
	}
}

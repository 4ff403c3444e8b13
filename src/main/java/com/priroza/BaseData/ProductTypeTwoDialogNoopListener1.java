package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body; the tap runs no screen logic.
 */
final class ProductTypeTwoDialogNoopListener1 implements DialogInterface.OnClickListener {
	final ProductTypeTwo owner;
	ProductTypeTwoDialogNoopListener1(ProductTypeTwo owner) { this.owner = owner; }
	public final void onClick(DialogInterface dialog, int which) {
	}
}

package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body; the tap runs no screen logic.
 */
final class ProductTypeDialogNoopListener1 implements DialogInterface.OnClickListener {
	final ProductType owner;
	ProductTypeDialogNoopListener1(ProductType owner) { this.owner = owner; }
	public final void onClick(DialogInterface dialog, int which) {
	}
}

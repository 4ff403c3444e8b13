/*
 * Switches the Supplier list between suppliers and customers when the segmented radio group
 * changes. It sets owner.belong and reloads from page 1. Changes from any other group, or to any
 * other button, are ignored.
 */
package com.priroza.BaseData;

import android.util.Log;
import android.widget.RadioGroup;

import com.welverex.invoicing.R;

final class SupplierCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final Supplier owner;
	SupplierCheckedChangeListener(Supplier owner) { this.owner = owner; }
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.d("checkedId", String.valueOf(checkedId));
		if (group == owner.segmentGroup) {
			if (checkedId == R.id.button_one) {
				owner.belong = "supplier";
				// The rows are cleared and the page index is reset before page 1 loads, so the
				// reload starts from an empty list at the first page.
				owner.clearRows();
				Supplier.resetPageIndex(owner);
				owner.loadPage(1);
			} else if (checkedId == R.id.button_two) {
				owner.belong = "customer";
				owner.clearRows();
				Supplier.resetPageIndex(owner);
				owner.loadPage(1);
			}
		}
	}
}

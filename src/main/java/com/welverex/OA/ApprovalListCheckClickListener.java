/*
 * Stores the new checked state of a row's checkbox in the ApprovalList when it is clicked, keyed
 * by the row position fixed when the adapter bound the row.
 */
package com.welverex.OA;

import android.view.View;
import android.widget.CheckBox;

import com.welverex.invoicing.R;

final class ApprovalListCheckClickListener implements
View.OnClickListener {
final ApprovalListAdapter adapter;
final int position;

ApprovalListCheckClickListener(ApprovalListAdapter adapter,
		int position) {
	this.adapter = adapter;
	this.position = position;
}

@Override
public final void onClick(View v) {
	// v is the clicked checkbox itself; View.findViewById returns the view when its own id
	// matches.
	CheckBox aCheckBox = (CheckBox) v.findViewById(R.id.checkboxItem);
	Boolean isChecked = aCheckBox.isChecked();
	this.adapter.approvalList.setItemChecked(this.position, isChecked);
}
}

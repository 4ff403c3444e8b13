/*
 * Opens the image of a tapped ApprovalList row by passing its position to ApprovalList.openImage;
 * the view and id arguments are not used.
 */
package com.welverex.OA;

import android.view.View;
import android.widget.AdapterView;

final class ApprovalListItemClickListener implements
		AdapterView.OnItemClickListener {
	final ApprovalList approvalList;

	ApprovalListItemClickListener(ApprovalList approvalList) {
		this.approvalList = approvalList;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		ApprovalList.openImage(this.approvalList,position);
	}

}

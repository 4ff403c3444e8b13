/*
 * Runs ApprovalList.search on its list whenever the view it is attached to is clicked.
 */
package com.welverex.OA;

import android.view.View;

final class ApprovalListSearchClickListener implements View.OnClickListener {
	final ApprovalList approvalList;

	ApprovalListSearchClickListener(ApprovalList approvalList) {
		this.approvalList = approvalList;
	}

	@Override
	public final void onClick(View v) {
		ApprovalList.search(this.approvalList);
	}
}

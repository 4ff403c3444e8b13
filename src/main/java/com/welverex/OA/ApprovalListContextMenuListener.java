/*
 * A long press on an ApprovalList row opens a confirmation dialog asking whether to delete it, and
 * the context menu itself is left empty. YES hands the pressed row's menu info to
 * ApprovalListDeleteConfirmListener, while NO goes to DeleteCancelListener.
 */
package com.welverex.OA;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.welverex.invoicing.R;

final class ApprovalListContextMenuListener implements
		View.OnCreateContextMenuListener {
	final ApprovalList approvalList;

	ApprovalListContextMenuListener(ApprovalList approvalList) {
		this.approvalList = approvalList;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// The cast holds when this listener is registered on an AdapterView, whose menu info
		// carries the pressed row's position.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		new AlertDialog.Builder(this.approvalList)
				.setTitle("").setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(this.approvalList.getString(R.string.Delete))
				.setPositiveButton("YES", new ApprovalListDeleteConfirmListener(this, info))

		.setNegativeButton("NO", new DeleteCancelListener()).show();
	}
}

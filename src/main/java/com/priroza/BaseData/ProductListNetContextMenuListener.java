/*
 * Long-press handler for ProductListNet's list that shows a delete confirmation dialog instead of
 * filling the context menu. YES passes the pressed row's menu info to
 * ProductListNetPositiveListener, and NO does nothing.
 */
package com.priroza.BaseData;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.welverex.invoicing.R;

final class ProductListNetContextMenuListener implements View.OnCreateContextMenuListener {
	ProductListNetContextMenuListener(ProductListNet net) {
		this.net = net;
	}

	final ProductListNet net;

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The cast assumes an AdapterView raised the menu, so that its info holds the pressed
		// row's position.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		new AlertDialog.Builder(net)
				.setTitle("")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(net.getString(R.string.Delete))
				.setPositiveButton("YES", new ProductListNetPositiveListener(this,info))
				.setNegativeButton("NO", new ProductListNetNegativeListener(this)).show();
	}
}

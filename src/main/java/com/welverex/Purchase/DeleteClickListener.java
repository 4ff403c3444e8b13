/*
 * Click listener that calls delete on its AddOrderDetail screen, whatever view was clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class DeleteClickListener implements android.view.View.OnClickListener {

	final AddOrderDetail owner;
	
	DeleteClickListener(AddOrderDetail detail) {
		owner = detail;
	}

	@Override
	public void onClick(View v) {
		owner.delete();
	}
}

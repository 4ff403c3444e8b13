package com.welverex.OA;

import android.content.DialogInterface;

/**
 * NO button of the delete confirmation: nothing is deleted.
 */
final class NewsListDeleteCancelListener implements DialogInterface.OnClickListener {
	final NewsListContextMenuListener menu;

	NewsListDeleteCancelListener(NewsListContextMenuListener menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

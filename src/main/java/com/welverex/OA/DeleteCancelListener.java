/*
 * onClick is empty, so choosing it builds and sends no request; with no state, one instance can
 * serve any list.
 */
package com.welverex.OA;

import android.content.DialogInterface;

/**
 * NO button of the delete confirmation of the office lists: nothing is deleted.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Gives a dialog button a click handler that does nothing when tapped.
 */
package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body; the tap runs no screen logic.
 */
final class DialogNoopListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Search button listener that reloads the leave list from page 1, filtered by the current search
 * text, by calling AskForLeave.search.
 */
package com.welverex.OA;

import android.view.View;

final class AskForLeaveSearchClickListener implements View.OnClickListener {
	final AskForLeave askForLeave;

	AskForLeaveSearchClickListener(AskForLeave askForLeave) {
		this.askForLeave = askForLeave;
	}

	@Override
	public final void onClick(View v) {
		AskForLeave.search(this.askForLeave);
	}
}

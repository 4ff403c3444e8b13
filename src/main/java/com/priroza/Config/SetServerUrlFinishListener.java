/*
 * Closes the SetServerUrl screen when its return button is clicked, without saving anything.
 */
package com.priroza.Config;

import android.view.View;

final class SetServerUrlFinishListener implements View.OnClickListener {
	final SetServerUrl activity;

	SetServerUrlFinishListener(SetServerUrl activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}

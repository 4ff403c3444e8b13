package com.priroza.Config;

import android.view.View;

final class SetServerUrlFinishListener implements View.OnClickListener {
	final SetServerUrl activity;

	SetServerUrlFinishListener(SetServerUrl paramSetServerUrl) {
		super();
		activity = paramSetServerUrl;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}

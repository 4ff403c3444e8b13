package com.welverex.OA;

import android.widget.TextView;

final class RegistrationItemHolder {
	TextView username;
	TextView dateTime;
	TextView content;
	final RegistrationListAdapter adapter;

	RegistrationItemHolder(RegistrationListAdapter adapter) {
		this.adapter = adapter;
	}
}
